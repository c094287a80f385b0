package com.baidu.duer.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.data.DmaDataError;
import com.baidu.duer.dma.data.IAudioDataListener;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.standin.EarbudPeer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The earbud link end to end: DmaModule connects over RFCOMM to the stand-in earbuds, runs version
 * exchange, device information, pairing with the authentication service, and then carries
 * feature get/set and the earbuds' speech audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DmaLinkTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private HttpServer authServer;
    private final AtomicInteger verifyCalls = new AtomicInteger();
    private final List<ConnectionState> states = new ArrayList<>();
    private DmaModule module;
    private EarbudPeer peer;

    @Before
    public void setUp() throws Exception {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        authServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        authServer.createContext("/dma/verifyandsign", exchange -> {
            verifyCalls.incrementAndGet();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String serial = form.replaceAll(".*serial_number=([^&]*).*", "$1");
            String body = "{\"status\":0,\"msg\":\"ok\",\"logid\":\"1\",\"data\":{\"rand\":\"phone-rand\",\"sign\":\""
                    + EarbudPeer.phoneSign("phone-rand", serial) + "\"}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        authServer.start();
        NetworkHelper.getInstance().setHost("http://127.0.0.1:" + authServer.getAddress().getPort());

        module = new DmaModule();
        module.init(RuntimeEnvironment.getApplication());
        module.setOnDmaConnectionListener(new OnDmaConnectionListener() {
            @Override
            public void onDeviceState(DeviceConnectContext context) {
                synchronized (states) {
                    states.add(context.getState());
                }
            }

            @Override
            public void onNotify(DmaNotify dmaNotify) {
            }
        });
    }

    @After
    public void tearDown() {
        if (peer != null) {
            peer.stop();
        }
        module.destroyCurrentDmaDevice();
        authServer.stop(0);
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in " + millis + " ms; engine state "
                + (ConnectionStateEngine.getInstance() == null ? null : ConnectionStateEngine.getInstance().getState()));
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** Connects and attaches the stand-in earbuds to the RFCOMM socket the app opened. */
    private void connect() throws Exception {
        module.connect(MAC, Channel.RFCOMM, "DMA Earbuds");
        Object channelManager = field(module.getDmaDevice(), "mChannelManager");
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
                EarbudPeer.defaultInformation(MAC), FeatureBooleanType.DMA_SIGN_VERIFY.getNumber());
        peer.start();
        waitFor(() -> ConnectionStateEngine.getInstance().isConnected(), 10000);
    }

    private boolean peerReceived(Dma.Command command) {
        for (Dma.ControlEnvelope envelope : peer.getReceived()) {
            if (envelope.getCommand() == command) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectsOverRfcommAndPairsThroughTheAuthenticationService() throws Exception {
        connect();

        synchronized (states) {
            assertEquals(ConnectionState.CONNECTING_RFCOMM, states.get(0));
            assertTrue(states.contains(ConnectionState.GETTING_DEVICE_INFO_RFCOMM));
            assertTrue(states.contains(ConnectionState.PAIRING_RFCOMM));
        }
        assertTrue(peerReceived(Dma.Command.GET_DEVICE_INFORMATION));
        assertTrue(peerReceived(Dma.Command.PAIR));
        assertEquals(1, verifyCalls.get());
        assertEquals("SN0001", module.getDmaDevice().getInformation().getSerialNumber());
        waitFor(() -> peerReceived(Dma.Command.GET_DEVICE_CONFIGURATION), 3000);
    }

    @Test
    public void secondConnectionVerifiesTheStoredSignatureOnTheEarbuds() throws Exception {
        connect();
        module.destroyCurrentDmaDevice();
        peer.stop();
        synchronized (states) {
            states.clear();
        }

        // Robolectric hands out one shared socket until reset; the first link closed it.
        org.robolectric.shadows.ShadowBluetoothDevice.reset();
        connect();

        assertEquals(1, verifyCalls.get());
        assertTrue(!peerReceived(Dma.Command.PAIR));
        assertTrue(peerReceived(Dma.Command.GET_STATE));
    }

    @Test
    public void setsAndReadsAFeatureStateOnTheEarbuds() throws Exception {
        connect();
        AtomicReference<BasePayload> answer = new AtomicReference<>();

        module.getDmaDevice().getDataGateway().setState(FeatureIntegerType.TWS_ANC_SETTINGS, 2, answer::set);
        waitFor(() -> answer.get() != null, 3000);
        assertEquals(2, peer.getState(FeatureIntegerType.TWS_ANC_SETTINGS.getNumber()).getInteger());

        answer.set(null);
        module.getDmaDevice().getDataGateway().getState(FeatureIntegerType.TWS_ANC_SETTINGS, answer::set);
        waitFor(() -> answer.get() != null, 3000);
        GetStatePayload payload = (GetStatePayload) answer.get();
        assertEquals(Dma.ErrorCode.SUCCESS, payload.getErrorCode());
        assertEquals(2, payload.getState().getInteger());
    }

    @Test
    public void earbudSpeechIsDecodedToPcm() throws Exception {
        connect();
        AtomicInteger pcmBytes = new AtomicInteger();
        AtomicInteger frames = new AtomicInteger();
        module.setAudioDataListener(new IAudioDataListener() {
            @Override
            public void onAudioData(byte[] data, int len) {
                pcmBytes.addAndGet(len);
                frames.incrementAndGet();
            }

            @Override
            public void onAudioSecData(byte[] data, int len) {
            }

            @Override
            public void onBeamDataLeft(byte[] data, int len) {
            }

            @Override
            public void onBeamDataRight(byte[] data, int len) {
            }

            @Override
            public void onDataError(DmaDataError dmaDataError) {
            }
        });
        peer.setAudioFrames(10);

        peer.startSpeech();

        waitFor(() -> frames.get() == 10, 5000);
        assertEquals(10 * 640, pcmBytes.get());
        assertNotNull(module.getDmaDevice().getDeviceModel());
        assertTrue(module.getDmaDevice().getDataGateway().isSpeechStreamRunning());
    }
}
