/*
 * Drives ImageDownloader.downloadPic against a MockWebServer that returns a 404 and then two
 * bodies under the same file name. The listener records each saved path and asserts that it runs
 * on the main thread, while the test pumps the looper until the paths arrive. The test shows that
 * a missing target folder is created, a failed download is never reported, and a name that is
 * already taken gets a prefix.
 */
package com.elvitro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elvitro.music.AppTestBase;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesIntoMissingFoldersPrefixesATakenNameAndReportsNoFailedDownload() throws Exception {
        final List<String> saved = new ArrayList<>();
        FileSavedListener listener = new FileSavedListener() {
            @Override
            public void onSaved(String absPath) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                saved.add(absPath);
            }
        };
        // DCIM/AIMusic is nested under a fresh temporary root, so neither level exists yet.
        File dir = new File(folder.getRoot(), "DCIM/AIMusic");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            server.enqueue(new MockResponse().setBody("first"));
            server.enqueue(new MockResponse().setBody("second"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String url = server.url("/a.png").toString();

            ImageDownloader.downloadPic(server.url("/missing.png").toString(), dir.getPath(), listener);
            ImageDownloader.downloadPic(url, dir.getPath(), listener);
            idleUntil(() -> !saved.isEmpty());
            // Only a.png is recorded, so the 404 for missing.png never reached the listener.
            assertEquals(List.of(new File(dir, "a.png").getPath()), saved);
            // 5 is the byte length of the body "first".
            assertEquals(5, new File(saved.get(0)).length());

            ImageDownloader.downloadPic(url, dir.getPath(), listener);
            idleUntil(() -> saved.size() == 2);
            File second = new File(saved.get(1));
            // The name a.png is already taken, so the new file gets a 13-digit prefix. Its 6 bytes
            // are the body "second".
            assertTrue(second.getName().matches("\\d{13}a\\.png"));
            assertEquals(6, second.length());
        }
    }
}
