package com.elvitro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    private static final String PAGE = "http://music-app.example/page?node=vertical";

    private ActivityController<WebViewActivity> open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), url)).setup();
    }

    @Test
    public void webScreenLoadsItsUrlFullScreenAndItsCornersCloseAndReload() {
        ActivityController<WebViewActivity> controller = open(PAGE);
        WebViewActivity activity = controller.get();
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.getWindow()).getFlag(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN));

        activity.rightView.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        controller.pause();
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
        activity.leftView.performClick();
        assertTrue(activity.isFinishing());
    }
}
