/*
 * Checks, under Robolectric, what the manifest's application leaves in place at start-up: itself
 * as the static instance, Picasso's bitmap config and memory cache size, the JMessage notification
 * flag and the ImagePicker crop settings. The second test drives the shadowed TelephonyManager to
 * show where the country code and device id come from.
 */
package com.elvitro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import cn.jpush.im.android.api.JMessageClient;
import jiguang.chat.utils.imagepicker.ImagePicker;
import jiguang.chat.utils.imagepicker.view.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void manifestApplicationSetsUpItsSdks() {
        IMusicApplication app = (IMusicApplication) RuntimeEnvironment.getApplication();
        assertSame(app, IMusicApplication.getInstance());
        Picasso picasso = Picasso.with(app);
        assertEquals(Bitmap.Config.RGB_565, ReflectionHelpers.getField(picasso, "defaultBitmapConfig"));
        // The expected size is an eighth of the JVM's maximum heap, cast to int. Picasso's cache
        // field is read by reflection.
        assertEquals((int) (Runtime.getRuntime().maxMemory() / 8), ((LruCache) ReflectionHelpers.getField(picasso, "cache")).maxSize());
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
        // An empty SIM country makes getCountryCode fall back to the default locale's country.
        shadowOf(tm).setSimCountryIso("");
        assertEquals(Locale.getDefault().getCountry(), IMusicApplication.getCountryCode());

        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", IMusicApplication.getDeviceId2());
        // The first id is still returned after the device id changes, so a non-empty id, once
        // read, is kept rather than queried again.
        shadowOf(tm).setDeviceId("860000000000002");
        assertEquals("860000000000001", IMusicApplication.getDeviceId2());
    }
}
