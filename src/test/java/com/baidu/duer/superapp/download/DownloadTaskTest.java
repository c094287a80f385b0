/*
 * Drives DownloadTask end to end under Robolectric against a local ApiServer. Each test first
 * calls serveAndBuild, which puts bytes in the server's file map, binds a real DownloadService
 * through the shadow application and builds the task. It then calls download, which waits on a
 * listener for either a File or a Throwable. Results are checked by comparing the written file
 * byte for byte with the served array. The resume test also seeds a partial file and a saved
 * DownloadCache record before downloading. The server is stopped in finally, so a failed assertion
 * never leaves it running.
 */
package com.baidu.duer.superapp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.baidu.duer.superapp.download.logic.DownloadService;
import com.baidu.duer.superapp.download.logic.DownloadTask;
import com.baidu.duer.superapp.download.store.DownloadCache;
import com.baidu.duer.superapp.download.util.Hashes;
import com.baidu.duer.superapp.stub.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/** A ranged download through the download service, from a file the API stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void servedFileIsDownloadedInRangesAndJoined() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            byte[] data = new byte[300_000];
            // A fixed seed gives the same 300 000 bytes on every run, so a failure can be
            // reproduced. Random content also exposes ranges joined in the wrong order, which an
            // all-zero array would hide.
            new Random(7).nextBytes(data);
            Object result = download(serveAndBuild(server, data, "dl"));
            // The failure message is the result's text, so an error from onError, or null after
            // the wait runs out, shows in the report.
            assertTrue(String.valueOf(result), result instanceof File);
            assertArrayEquals(data, Files.readAllBytes(((File) result).toPath()));
        } finally {
            server.stop();
        }
    }

    /** Serves data as fw.bin and builds a task that downloads it into dir under the app's cache. */
    private static DownloadTask serveAndBuild(ApiServer server, byte[] data, String dir) {
        server.files.put("fw.bin", data);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Under Robolectric, binding to DownloadService connects only if the shadow application is
        // told which binder to hand back; here that is the service's own onBind result.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // The path ends in the same name that was put into server.files, so the URL serves exactly
        // those bytes.
        return Hashes.newTask(server.url() + "/__stub/files/fw.bin")
                .setDirectory(new File(app.getCacheDir(), dir).getPath()).setFileName("fw.bin").build(app);
    }

    private static Object download(DownloadTask task) throws InterruptedException {
        // Set by whichever of onSuccess or onError fires; staying null means neither arrived.
        AtomicReference<Object> result = new AtomicReference<>();
        task.addListener(new DownloadListener() {
            public void onStart() {}
            public void onSizeKnown(long length) {}
            public void onProgress(long downloaded, long total) {}
            public void onSuccess(File file) { result.set(file); }
            public void onError(Throwable e) { result.set(e); }
        });
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds in all. Draining the main
        // looper on each pass lets callbacks queued there run; without it, the listener might
        // never be called.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return result.get();
    }

    @Test
    public void aFinishedTaskDownloadsAgainWhenAListenerIsAdded() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            // An all-zero array is enough here, because only reaching a File is checked, not the
            // content.
            DownloadTask task = serveAndBuild(server, new byte[300_000], "dl");
            assertTrue(download(task) instanceof File);
            ShadowLooper.idleMainLooper(); // the first run's unbinding settles before the task is used again
            // The same task object is reused, so this call adds a second listener to a task that
            // has already finished.
            Object again = download(task);
            assertTrue(String.valueOf(again), again instanceof File);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFolderNotYetMadeIsMadeWithItsParents() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            byte[] data = new byte[300_000];
            new Random(3).nextBytes(data);
            // The nested folder dl/fw/2 does not exist yet, so the download must create all three
            // levels under the cache directory.
            Object result = download(serveAndBuild(server, data, "dl/fw/2"));
            assertTrue(String.valueOf(result), result instanceof File);
            assertArrayEquals(data, Files.readAllBytes(((File) result).toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aResumedRangeWithOneByteLeftDownloadsThatByte() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            byte[] data = new byte[300_000];
            new Random(5).nextBytes(data);
            DownloadTask task = serveAndBuild(server, data, "dl/resumed");
            // A paused download as it was saved: each range has all but its last byte written.
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/resumed");
            dir.mkdirs();
            byte[] partial = data.clone();
            // Gives n ranges of chunk bytes each, with the last range taking any remainder. For
            // example, 8 processors give n = 4 and chunk = 75 000, so the ranges are 0–74 999, 75
            // 000–149 999, 150 000–224 999 and 225 000–299 999. The lower bound of 1 keeps a
            // single-core machine from dividing by zero.
            int n = Math.max(1, Runtime.getRuntime().availableProcessors() / 2), chunk = data.length / n;
            JSONArray ranges = new JSONArray();
            for (int i = 0; i < n; i++) {
                int end = i == n - 1 ? data.length - 1 : (i + 1) * chunk - 1;
                // Flipping each range's last byte makes the file wrong exactly where bytes are
                // still owed, so the final comparison passes only if every remaining byte is
                // fetched.
                partial[end] = (byte) ~data[end];
                // already is end − start, one short of the range's length end − start + 1. That
                // leaves exactly one byte per range.
                ranges.put(new JSONObject().put("start", i * chunk).put("end", end).put("already", end - i * chunk));
            }
            Files.write(new File(dir, "fw.bin").toPath(), partial);
            String url = server.url() + "/__stub/files/fw.bin";
            // The record is keyed by the SHA-1 hex of the URL and names the same directory and
            // file name the task was built with, so it matches the task above.
            DownloadCache.getInstance(RuntimeEnvironment.getApplication()).save(Hashes.sha1Hex(url), new JSONObject()
                    .put("url", url).put("location", url).put("name", "fw.bin").put("path", dir.getPath())
                    .put("length", data.length).put("tasks", ranges));
            Object result = download(task);
            assertTrue(String.valueOf(result), result instanceof File);
            assertArrayEquals(data, Files.readAllBytes(((File) result).toPath()));
        } finally {
            server.stop();
        }
    }
}
