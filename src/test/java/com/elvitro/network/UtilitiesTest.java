/*
 * Covers small helpers: PrefsStore saving booleans in the share_private preferences and exposing a
 * static instance, DateFormatter accepting seconds or milliseconds, Logger with debug logging off,
 * and ShareUtils converting dp and reading the screen size from the display.
 */
package com.elvitro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.elvitro.music.AppTestBase;
import com.elvitro.music.share.ShareUtils;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest extends AppTestBase {

    @Test
    public void preferencesAreCachedAndSavedInSharePrivate() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore store = new PrefsStore(context);
        assertTrue(store.getBoolean("agreed", true));
        store.setBoolean("agreed", false);
        assertFalse(store.getBoolean("agreed", true));
        // The value is written through to the share_private file, not only kept in memory.
        assertFalse(context.getSharedPreferences("share_private", Context.MODE_PRIVATE).getBoolean("agreed", true));
        // The static instance sees the write made through the store constructed above.
        assertFalse(PrefsStore.getInstance().getBoolean("agreed", true));
    }

    @Test
    public void datesFormatFromSecondsOrMilliseconds() {
        TimeZone zone = TimeZone.getDefault();
        // 1 500 000 000 s is 2017-07-14 02:40 UTC, or 10:40 in Shanghai. Zones far west of UTC
        // would give 07-13, so the default zone is pinned and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // true marks the value as seconds. The same instant in milliseconds with false gives
            // the same date.
            assertEquals("2017-07-14", DateFormatter.formatDate(1500000000L, true, ""));
            assertEquals("2017-07-14", DateFormatter.formatDate(1500000000000L, false, ""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withDebugOffOnlyErrorAnyModeLogsUnderTheReleaseTag() {
        ShadowLog.clear();
        Logger.info("info");
        Logger.error("error");
        Logger.errorWithTag("tag", "tagged");
        // With debug off, only errorAnyMode reaches the log; info, error and errorWithTag write
        // nothing.
        Logger.errorAnyMode("any");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs().stream()
                .filter(log -> log.tag.startsWith("LogUtil") || log.tag.startsWith("tag")).collect(Collectors.toList());
        assertEquals(1, logs.size());
        ShadowLog.LogItem item = logs.get(0);
        // The tag is LogUtilRelease followed by seven underscores, whatever tag the caller used.
        assertEquals("LogUtilRelease_______", item.tag);
        assertEquals(Log.ERROR, item.type);
        assertEquals("any", item.msg);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenMetricsComeFromTheDisplay() {
        // 10.4 dp × 2 = 20.8 px, and the result is 21, so the conversion rounds rather than
        // truncating.
        assertEquals(21, ShareUtils.dp2px(10.4f));
        assertEquals(720, ShareUtils.getScreenWidth(RuntimeEnvironment.getApplication()));
        assertEquals(1280, ShareUtils.getScreenHeight(RuntimeEnvironment.getApplication()));
    }
}
