/*
 * Exercises WebViewActivity opened through newIntent on a page whose node parameter asks for
 * portrait. The helpers pass a URL to the web view's client as if a link were followed, fire the
 * long-press listener, and take the next started intent. The tests then check loading and full
 * screen, orientation from the buttons and from node, the hand-off of special links to other apps
 * with their fallbacks, back-key history, and saving a long-pressed picture into DCIM/AIMusic.
 */
package com.elvitro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    private static final String PAGE = "http://music-app.example/page?node=vertical";

    /**
     * The controller is kept, not only the activity, so a test can pause the activity later.
     */
    private final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
            WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), PAGE)).setup();
    private final WebViewActivity activity = controller.get();

    private boolean follow(String url) {
        // Returns the client's answer. true tells the WebView not to load the URL itself, and the
        // node=auto case shows the client then loads the URL on its own.
        return shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    private void longPress() {
        shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webScreenLoadsItsUrlFullScreenAndItsCornersCloseAndReload() {
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));

        // The right corner reloads once, and pausing reloads again, so the count goes from 1 to 2.
        activity.rightView.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        controller.pause();
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
        activity.leftView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationFromTheButtonsAndFromAPagesNode() {
        // The buttons map V to portrait, H to sensor landscape and A to full sensor.
        activity.findViewById(R.id.btV).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.findViewById(R.id.btH).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.btA).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        // Links set the orientation from node: vertical gives portrait, auto gives sensor, and a
        // missing node gives sensor landscape, the same as H.
        follow("http://music-app.example/a?node=vertical");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        follow("http://music-app.example/b");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(follow("http://music-app.example/c?node=auto"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals("http://music-app.example/c?node=auto", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheirApps() throws Exception {
        // tbopen links are started as they are, .apk links as a VIEW intent, and tel: links as
        // DIAL.
        follow("tbopen://m.taobao.com/x");
        assertEquals("tbopen://m.taobao.com/x", nextStarted().getDataString());
        follow("http://music-app.example/app.apk");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        follow("tel:10086");
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

        // An elvitro item link shows a toast and first targets the com.taobao.taobao package.
        follow("elvitro://item?id=42");
        assertEquals("正在启动淘宝...", ShadowToast.getTextOfLatestToast());
        assertEquals("com.taobao.taobao", nextStarted().getComponent().getPackageName());
        // From here on, intents that nothing can take are refused, yet tel and apk links must
        // still report handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(follow("tel:10086"));
        assertTrue(follow("http://music-app.example/app.apk"));
        // Registers a Tmall activity that accepts tmall VIEW links. The same elvitro link then
        // goes there, because the shop app no longer resolves.
        ComponentName tmall = new ComponentName("com.tmall.wireless", "com.tmall.wireless.detail.ui.TMItemDetailsActivity");
        IntentFilter tmallLinks = new IntentFilter(Intent.ACTION_VIEW);
        tmallLinks.addCategory(Intent.CATEGORY_DEFAULT);
        tmallLinks.addDataScheme("tmall");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(tmall);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(tmall, tmallLinks);
        follow("elvitro://item?id=42");
        assertEquals(tmall, nextStarted().getComponent());
        shadowOf(activity.getPackageManager()).removeActivity(tmall);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        follow("elvitro://item?id=42");
        Intent browser = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://h5.m.taobao.com/awp/core/detail.htm?id=42", browser.getDataString());
        // None of these hand-offs changed the page loaded in the web view.
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackWithThePreviousOrientationThenFinishes() {
        // History holds the start page (portrait) and then a node=auto page followed through the
        // client, which switched to sensor.
        shadowOf(activity.webView).pushEntryToHistory(PAGE);
        follow("http://music-app.example/b?node=auto");
        shadowOf(activity.webView).pushEntryToHistory("http://music-app.example/b?node=auto");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history left, back returns true, goes back one entry and restores that entry's
        // orientation, portrait here.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, back returns false and the activity finishes.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnAPictureSavesItIntoTheGallery() throws Exception {
        // An anchor hit is not a picture, so a long press shows no dialog.
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.ANCHOR_TYPE, "http://x/"));
        longPress();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        try (MockWebServer server = new MockWebServer()) {
            Buffer picture = new Buffer();
            // Native graphics mode makes compress write real PNG bytes for a 4×4 bitmap. Their
            // count is kept to compare with the saved file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream());
            long size = picture.size();
            server.enqueue(new MockResponse().setBody(picture));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            String picUrl = server.url("/pic.png").toString();
            shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picUrl));
            longPress();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("保存图片", shadowOf(dialog).getTitle());
            // Confirming the dialog starts the download on another thread, so the test polls the
            // looper until the toast naming the folder appears.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The folder is DCIM/AIMusic under public external storage, and the file keeps the
            // URL's last path segment.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AIMusic");
            idleUntil(() -> ShadowToast.showedToast("图片已保存到:" + folder.getAbsolutePath()));
            assertTrue(ShadowToast.showedToast("保存成功"));
            assertEquals(size, new File(folder, "pic.png").length());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
            Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals("file://" + new File(folder, "pic.png").getAbsolutePath(), scan.getDataString());
        }
    }
}
