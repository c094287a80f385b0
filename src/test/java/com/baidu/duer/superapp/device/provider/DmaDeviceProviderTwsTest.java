package com.baidu.duer.superapp.device.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.standin.EarbudPeer;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.bridge.DuerSdkManager;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.service.user.UserService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The firmware-update screens' DeviceDmaService answers left/right from the runtime device that
 * DeviceManager builds when the stand-in earbuds connect and report their sides.
 */
@RunWith(RobolectricTestRunner.class)
public class DmaDeviceProviderTwsTest {
    private static final String MAC = "AA:BB:CC:DD:EE:07";
    private HttpServer authServer;
    private EarbudPeer peer;

    @After
    public void tearDown() {
        if (peer != null) {
            DeviceManager.getInstance().destroyCurrentDevice();
            peer.stop();
        }
        if (authServer != null) {
            authServer.stop(0);
        }
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void answersEachSideFromTheConnectedEarbuds() throws Exception {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        authServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        authServer.createContext("/dma/verifyandsign", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body = "{\"status\":0,\"msg\":\"ok\",\"logid\":\"1\",\"data\":{\"rand\":\"phone-rand\",\"sign\":\""
                    + EarbudPeer.phoneSign("phone-rand", form.replaceAll(".*serial_number=([^&]*).*", "$1")) + "\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        authServer.start();
        NetworkHelper.getInstance().setHost("http://127.0.0.1:" + authServer.getAddress().getPort());
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        Skeleton.getInstance().registerService(UserService.class, "com.baidu.duer.oversea.user.UserServiceImpl");
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notInitialized) {
            // The manifest has no androidx.startup provider to do this (TwsRuntimeDeviceImp's release needs it).
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        VoiceManager.getInstance().initEngine(new DuerSdkManager(), RuntimeEnvironment.getApplication());

        DmaDeviceProviderProxyImpl service = new DmaDeviceProviderProxyImpl();
        assertFalse(service.getTwsLeftConnect());
        assertEquals("", service.getTwsLeftFirmwareVersion());

        // DeviceManager.connect first reads ConnectionStateEngine.getInstance().getState(), null before any link.
        DeviceManager.getInstance().getDmaModule().connect(MAC, Channel.RFCOMM, "DMA Earbuds");
        Object channelManager = field(DeviceManager.getInstance().getDmaDevice(), "mChannelManager");
        AtomicReference<BluetoothSocket> socket = new AtomicReference<>();
        waitFor(() -> {
            try {
                Object channel = field(channelManager, "mProfileChannel");
                socket.set(channel == null ? null : (BluetoothSocket) field(channel, "mSocket"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return socket.get() != null;
        }, 5000);
        ShadowBluetoothSocket shadow = shadowOf(socket.get());
        peer = new EarbudPeer(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder(),
                EarbudPeer.defaultInformation(MAC).toBuilder().setIsEarphone(true).build(),
                FeatureBooleanType.DMA_SIGN_VERIFY.getNumber());
        peer.start();
        waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() != null, 10000);

        peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureStringType.RIGHT_FIRMWARE_VERSION.getNumber()).setStr("R-2.0").build());
        peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.LEFT_IS_ACTIVATED.getNumber()).setBoolean(false).build());
        peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.RIGHT_IS_ACTIVATED.getNumber()).setBoolean(true).build());
        waitFor(service::getTwsRightConnect, 5000);

        assertFalse(service.getTwsLeftConnect());
        assertEquals("R-2.0", service.getTwsRightFirmwareVersion());
        assertEquals("", service.getTwsLeftFirmwareVersion());
    }
}
