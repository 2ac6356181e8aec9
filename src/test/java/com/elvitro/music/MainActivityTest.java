package com.elvitro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void mainScreenOpensWithItsControlsBound() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.phoneInput);
        assertEquals(activity.videoPath, shadowOf(activity.videoView).getVideoPath());
        for (int id : new int[] {R.id.btn_video, R.id.btn_pay, R.id.btn_taobao, R.id.btn_browser}) {
            assertNotNull(shadowOf((View) activity.findViewById(id)).getOnClickListener());
        }
        int[] shareButtons = {R.id.btn_test1, R.id.btn_test6, R.id.btn_test22, R.id.btn_test23, R.id.btn_test24};
        int[] tags = {1, 6, 22, 23, 24};
        for (int i = 0; i < tags.length; i++) {
            View button = activity.findViewById(shareButtons[i]);
            assertEquals(tags[i], button.getTag());
            assertEquals(activity.testClickListener, shadowOf(button).getOnClickListener());
        }
    }
}
