package com.baidu.duer.supperapp.dmaota.xbu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IOtaSdkHelper;
import com.baidu.otasdk.ota.OtaSdkHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.ota.request.QuotaDelayScheduler;
import ota.util.OtaUtils;
import proto.stub.UpdateServer;

/** The update-server client checks the server set in DOMAIN_NAME and downloads the package. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateServerClientTest {
    private UpdateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; domainName() gives the address in the encoded form the
        // metadata expects.
        server = UpdateServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package info may have no metadata bundle yet, so one is created before the key is
        // put.
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new Bundle();
        // DOMAIN_NAME carries the server address Base64-encoded, as ServerConfig.setDefaultHost reads it.
        pi.applicationInfo.metaData.putString("DOMAIN_NAME", server.domainName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With the looper paused, callbacks posted to the main thread only run when it is idled; this
     * pumps it up to 300 times with 50 ms waits (about 15 s) and fails with "timed out" if the
     * latch never reached zero.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 300 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("timed out", 0, latch.getCount());
    }

    /** The agent's check: the tasks the server offered ("fail ..." when the check failed). */
    private static String check(IOtaAgent agent) throws InterruptedException {
        CountDownLatch checked = new CountDownLatch(1);
        AtomicReference<String> json = new AtomicReference<>();
        agent.checkUpdate(true, new ICheckUpdateListener() {
            @Override
            public void onSuccess(String info) {
                json.set(info);
                checked.countDown();
            }

            @Override
            public void onFail(int code, String reason) {
                // A failure is returned as a "fail" string instead of thrown, so a failed check
                // surfaces when the caller parses it as a JSON array.
                json.set("fail " + code + " " + reason);
                checked.countDown();
            }
        });
        await(checked);
        return json.get();
    }

    @Test
    public void checksForUpdateThenDownloadsThePackage() throws Exception {
        // The holder hands the helper through a callback, so it is kept here and read only after
        // the main looper has been idled.
        AtomicReference<IOtaSdkHelper> helper = new AtomicReference<>();
        // The start chain's calls: SuperApp's initSdk, then DmaOtaSkeletonModule's registration.
        XbuSdkHelper.getInstance().initSdk(app);
        OtaSdkHolder.setup(app, helper::set);
        XbuSdkHelper.getInstance().destroySdk();
        shadowOf(Looper.getMainLooper()).idle();
        IOtaSdkHelper sdk = helper.get();
        sdk.init("100", new OtaSystemInfoImpl("100", "0.1.0.1"));
        // Downloaded packages go under the app's cache directory in "roms".
        sdk.setUpgradePath(new File(app.getCacheDir(), "roms").getAbsolutePath());
        // The agent for server product 100 (the earbuds' product in the API stand-in's configuration), with the
        // product key the server shares (Base64).
        IOtaAgent agent = sdk.getInst("100", "c3RhbmQtaW4ta2V5");

        // a firmware newer than the running one, of 41 MB: the download goes in two 20 MB blocks
        server.release("0.1.0.9", 41 * 1024 * 1024);
        // A 120 s quota makes the scheduler set its deadline about two minutes ahead; the
        // assertion below only requires more than 100 s, leaving slack for elapsed time.
        server.quotaSeconds = 120;
        // The check result is a JSON array of offered tasks; the first task carries the version
        // and a detail JSON string holding supportSota.
        JSONObject task = new JSONArray(check(agent)).getJSONObject(0);
        assertEquals("0.1.0.9", task.getString("version"));
        assertTrue(new JSONObject(task.getString("detail")).getBoolean("supportSota"));
        assertEquals(1, server.checks.size());
        // The server's quota answer schedules the next check about two minutes later.
        assertTrue(QuotaDelayScheduler.quotaDeadline > System.currentTimeMillis() + 100_000L);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        // Paused, finished and failed each count the latch down, so await ends on any of them and
        // result records which one it was.
        agent.downLoad("com.android.system", new IDownloadListener() {
            public void onPending(String p) { }
            public void onPrepare(String p) { }
            public void onProgress(String p, long cur, long total) { }
            public void onPaused(String p) { result.set("paused"); done.countDown(); }
            public void onFinished(String p) { result.set("finished"); done.countDown(); }
            public void onFailed(String p, int code, String msg) { result.set("failed " + code + " " + msg); done.countDown(); }
        });
        await(done);
        assertEquals("finished", result.get());
        // Only requests carrying a byte range are counted; the full list of downloads is the
        // failure message.
        assertEquals(server.downloads.toString(), 2, server.downloads.stream().filter(d -> d.contains("bytes=")).count());
        // The package is stored at the path derived from product 100 and the package name, and
        // must match the served firmware exactly.
        File pkg = new File(OtaUtils.getApkPath("100", "com.android.system"));
        assertArrayEquals(server.firmware(), Files.readAllBytes(pkg.toPath()));
    }
}
