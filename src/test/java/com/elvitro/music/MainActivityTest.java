/*
 * Drives MainActivity through Robolectric and reads its public fields directly to see what a press
 * did. Each test presses one control and checks the result: the video state, the payment request
 * and its result dialog, the shop or chooser intents, or the share platforms and toasts. Share
 * outcomes are captured by wrapping the activity's own listener, and the wrapper forwards every
 * call so the app's own toasts still appear.
 */
package com.elvitro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new test instance for each test, so every test starts with a freshly
     * created, started and resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void mainScreenOpensWithItsControlsBound() {
        assertNotNull(activity.phoneInput);
        // The video view already holds videoPath after setup, before any button is pressed.
        assertEquals(activity.videoPath, shadowOf(activity.videoView).getVideoPath());
        for (int id : new int[] {R.id.btn_video, R.id.btn_pay, R.id.btn_taobao, R.id.btn_browser}) {
            assertNotNull(shadowOf((View) activity.findViewById(id)).getOnClickListener());
        }
        // All share buttons use the one testClickListener, so the Integer tag is the only thing
        // that tells them apart.
        int[] shareButtons = {R.id.btn_test1, R.id.btn_test6, R.id.btn_test22, R.id.btn_test23, R.id.btn_test24};
        int[] tags = {1, 6, 22, 23, 24};
        for (int i = 0; i < tags.length; i++) {
            View button = activity.findViewById(shareButtons[i]);
            assertEquals(tags[i], button.getTag());
            assertEquals(activity.testClickListener, shadowOf(button).getOnClickListener());
        }
    }

    @Test
    public void videoButtonStartsTheVideoWithItsController() {
        activity.findViewById(R.id.btn_video).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
        // The controller is read from VideoView's private mMediaController field to confirm it was
        // attached to this view.
        assertSame(activity.mediaController, ReflectionHelpers.getField(activity.videoView, "mMediaController"));
    }

    @Test
    public void payShowsTheUnpaidResultAndACancelShowsNothing() {
        activity.findViewById(R.id.btn_pay).performClick();
        // The pay press starts an activity for result with Pingpp's request code, and the charge
        // extra is JSON that names the alipay channel.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, started.requestCode);
        assertTrue(started.intent.getStringExtra("charge").contains("\"channel\":\"alipay\""));
        // PaymentActivity is built with that intent so its real result code and data can be fed
        // back. Here it reports failure.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();

        // A cancelled result shows no dialog.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("提示", dialog.getTitle());
        // The message is the result, a newline, then the extra text.
        assertEquals("fail\nno alipay payment service here", dialog.getMessage());

        // With an empty second argument the message is the first and third arguments joined by a
        // newline: "success\nextra".
        activity.showPaymentResult("success", "", "extra");
        assertEquals("success\nextra", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void shopItemOpensTheShopAppAndAMissingAppIsOnlyLogged() {
        // With activity checking on, the shop intent cannot resolve, so this press must survive
        // the missing app without throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_taobao).performClick();
        // With checking off, the same press records an explicit intent to the detail activity that
        // carries the item's taobao link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.btn_taobao).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", intent.getComponent().getClassName());
        assertEquals("taobao://item.taobao.com/item.htm?id=541168895998", intent.getDataString());
    }

    @Test
    public void browserButtonOffersAChooserOverTheSite() {
        activity.findViewById(R.id.btn_browser).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser titled for picking a browser wraps a VIEW intent on the site's address.
        assertEquals("请选择浏览器", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://music-app.example/", view.getDataString());
    }

    @Test
    public void shareTagsPickTheirPlatformsAndToastTheOutcome() throws Exception {
        final List<Class<?>> platforms = new ArrayList<>();
        final List<Object> texts = new ArrayList<>();
        final PlatformActionListener listener = activity.shareListener;
        // The recorder keeps the platform class of every completion or error and the "text" value
        // of every completed share.
        activity.shareListener = new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                platforms.add(platform.getClass());
                texts.add(result.get("text"));
                listener.onComplete(platform, action, result);
            }

            public void onError(Platform platform, int action, Throwable throwable) {
                platforms.add(platform.getClass());
                listener.onError(platform, action, throwable);
            }

            public void onCancel(Platform platform, int action) {
                listener.onCancel(platform, action);
            }
        };
        // An empty temporary file named 26.jpg is passed as the picture path.
        String picture = folder.newFile("26.jpg").getPath();
        for (int tag : new int[] {1, 6, 22, 23, 24}) {
            activity.shareToPlatform(tag, picture);
        }
        // Tags 1, 6, 22, 23 and 24 map in order to Sina Weibo, QZone, WeChat, WeChat Moments and
        // QQ. All five reached the listener before the looper ran.
        assertEquals(List.of(SinaWeibo.class, QZone.class, Wechat.class, WechatMoments.class, QQ.class), platforms);
        // The outcome toast appears only after the main looper runs, so the listener posts it
        // instead of showing it at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // Clicking the QQ button goes through testClickListener. This time QQ reports an error,
        // and the error toast follows.
        activity.findViewById(R.id.btn_test24).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QQ.class, platforms.get(5));
        assertEquals(activity.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());

        // With an empty picture path, the Weibo text is the app name followed directly by the site
        // URL, with nothing between them.
        activity.shareToPlatform(1, "");
        assertEquals(activity.getString(R.string.app_name) + "http://music-app.example/", texts.get(texts.size() - 1));
    }
}
