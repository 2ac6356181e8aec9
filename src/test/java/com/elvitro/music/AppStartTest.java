package com.elvitro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import cn.jpush.im.android.api.JMessageClient;
import jiguang.chat.utils.imagepicker.ImagePicker;
import jiguang.chat.utils.imagepicker.view.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void manifestApplicationSetsUpItsSdks() {
        IMusicApplication app = (IMusicApplication) RuntimeEnvironment.getApplication();
        assertSame(app, IMusicApplication.getInstance());
        assertSame(Picasso.with(app), Picasso.with(app));
        assertEquals(7, JMessageClient.notificationFlag);
        ImagePicker picker = ImagePicker.getInstance();
        assertEquals(CropImageView.Style.RECTANGLE, picker.style);
        assertEquals(1000, picker.outPutY);
    }

    @Test
    public void countryCodeFromSimElseLocaleAndDeviceIdQueriedWhileEmpty() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("cn");
        assertEquals("cn", IMusicApplication.getCountryCode());
        shadowOf(tm).setSimCountryIso("");
        assertEquals(Locale.getDefault().getCountry(), IMusicApplication.getCountryCode());

        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", IMusicApplication.getDeviceId2());
        shadowOf(tm).setDeviceId("860000000000002");
        assertEquals("860000000000001", IMusicApplication.getDeviceId2());
    }
}
