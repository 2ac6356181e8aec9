/*
 * Runs under Robolectric with native graphics. run builds one screen, replays presses named by id
 * resource, prints any open dialog along with the orientation and the video or reload state, and
 * then renders a PNG. After every press, settle drains the main looper. It also brings up this
 * app's own for-result activities and feeds their results back, then prints each started intent
 * and any new toast. describe and writePng only produce output: a readable summary of an intent,
 * and a bitmap of the decor view with any showing dialog drawn on top.
 */
package com.elvitro.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Starts the app as Android would (the manifest's Application, then MainActivity, or
 * WebViewActivity with -Durl=...), presses the controls named in -Dpress=id,id,..., prints what
 * the screen then shows and writes a PNG of it (-Dpng, target/screen.png by default). The host's
 * part, not a test: surefire's default patterns skip this name, so it runs only with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An absent or empty url selects MainActivity. Any other value opens WebViewActivity on
        // that URL through its newIntent factory.
        String url = System.getProperty("url", "");
        Activity activity = url.isEmpty()
                ? Robolectric.buildActivity(MainActivity.class).setup().get()
                : Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.newIntent(app, url)).setup().get();
        System.out.println("screen: " + activity.getClass().getSimpleName()
                + (url.isEmpty() ? "" : ", loading " + shadowOf(((WebViewActivity) activity).webView).getLastLoadedUrl()));
        // An absent property splits into a single empty string, and doubled commas such as "a,,b"
        // give empty entries; both are skipped.
        for (String name : System.getProperty("press", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            System.out.println("press: " + name);
            // Names resolve as id resources in the app's own package, and getIdentifier returns 0
            // for an unknown name.
            activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
            settle(activity);
        }
        // The latest dialog may already have been dismissed, so only one that is still showing is
        // printed.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            System.out.println("dialog: " + dialog.getTitle() + ": " + dialog.getMessage());
        }
        System.out.println("finishing: " + activity.isFinishing()
                + ", requested orientation: " + activity.getRequestedOrientation()
                + (url.isEmpty() ? ", video " + shadowOf(((MainActivity) activity).videoView).getVideoPath()
                + (shadowOf(((MainActivity) activity).videoView).getCurrentVideoState() == ShadowVideoView.START ? " playing" : "")
                : ", reloads: " + shadowOf(((WebViewActivity) activity).webView).getReloadInvocations()));
        // The path defaults to target/screen.png under the working directory. FileOutputStream
        // does not create missing parent folders.
        writePng(activity, System.getProperty("png", "target/screen.png"));
    }

    /** Runs what the press queued, and this app's own activities started for a result. */
    private static void settle(Activity activity) {
        // The toast count before settling; it is compared at the end so an older toast is not
        // printed again.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        // This loops because answering one result can lead to another start for result. The looper
        // is idled after each one.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // Only explicit intents into this app's package with a non-negative request code are
            // answered. Other for-result starts are taken off the queue and get no result.
            if (started.requestCode >= 0 && intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                try {
                    // The target class is loaded by name and set up with the same intent. Whatever
                    // result it set is then delivered back to the caller.
                    Activity own = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    shadowOf(activity).receiveResult(intent, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
                } catch (ClassNotFoundException e) {
                    // A component naming a class that is not on the classpath ends the run.
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent;
        // Drains the application's record of started activities, so each one is printed exactly
        // once.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started: " + describe(intent));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String describe(Intent intent) {
        // Prints the action, the data (or "null"), and "-> package/class" when the intent is
        // explicit.
        String text = intent.getAction() + " " + intent.getData()
                + (intent.getComponent() == null ? "" : " -> " + intent.getComponent().flattenToShortString());
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            text += " \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" over "
                    + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        return text;
    }

    private static void writePng(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The size is the decor's laid-out size. createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // getLatestDialog covers any kind of dialog, not only AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Dims the screen with black at 0x99 alpha (153/255, about 60%). It then centres the
            // dialog by translating half the size difference: a 600-wide dialog on a 720-wide
            // screen starts at x = 60.
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + path);
    }
}
