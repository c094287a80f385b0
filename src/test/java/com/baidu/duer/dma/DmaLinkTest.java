package com.baidu.duer.dma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.standin.EarbudPeer;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.testing.Earbuds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The earbud link as the app runs it (DeviceManager's DmaModule) with the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
public class DmaLinkTest {
    private Earbuds earbuds;

    @After
    public void tearDown() {
        if (earbuds != null) {
            earbuds.off();
        }
    }

    private static boolean received(EarbudPeer peer, Dma.Command command) {
        return peer.getReceived().stream().anyMatch(e -> e.getCommand() == command);
    }

    /** Earbuds of a serial number the app has not paired yet (its stored pairings outlive a test), as the main screen connects them. */
    private static Earbuds connectNew(String serialNumber) throws Exception {
        Earbuds.allowConnectPermissions();
        Earbuds e = Earbuds.place(Earbuds.MAC, Earbuds.information(Earbuds.MAC).toBuilder().setSerialNumber(serialNumber).build());
        DeviceManager.getInstance().checkAndConnect();
        return e;
    }

    /** RFCOMM link, device information, pairing signed by the authentication service; the earbuds going away fail the link with an error. */
    @Test
    public void connectsPairsAndFailsWhenTheEarbudsGoAway() throws Exception {
        earbuds = connectNew("SN0002");
        // no link until the connect begins: a fresh start has none, an earlier test's has ended
        Earbuds.waitFor(() -> !ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected() && DeviceManager.getInstance().getDmaDevice() != null, 15000);
        assertTrue(received(earbuds.peer, Dma.Command.GET_DEVICE_INFORMATION));
        assertTrue(received(earbuds.peer, Dma.Command.PAIR)); // a first link pairs through the authentication service
        assertEquals("SN0002", DeviceManager.getInstance().getDmaDevice().getInformation().getSerialNumber());

        earbuds.off();
        Earbuds.waitFor(ConnectionStateEngine::isEmpty, 5000);
        assertNotNull(ConnectionStateEngine.getInstance().getConnectContext().getError());
        earbuds = null;
    }

    /** The next link has the earbuds verify the signature they keep, without pairing again. */
    @Test
    public void nextLinkVerifiesTheStoredSignature() throws Exception {
        Earbuds.connect().off();
        Earbuds.waitFor(ConnectionStateEngine::isEmpty, 5000);

        earbuds = Earbuds.connect();
        Dma.ControlEnvelope verify = earbuds.peer.getReceived().stream()
                .filter(e -> e.getGetState().getFeature() == FeatureBooleanType.DMA_SIGN_VERIFY.getNumber()).findFirst().get();
        // the phone's half that the service signed at pairing, which these earbuds accept (their answer: true)
        assertEquals(EarbudPeer.phoneSign(verify.getRand2(), "SN0001"), verify.getSign2());
        assertTrue(ConnectionStateEngine.getInstance().isConnected());
        assertFalse(received(earbuds.peer, Dma.Command.PAIR)); // a refused signature would have the app pair again
    }

    /** Earbuds that are off: the connect fails with error 17, as a phone's does when nothing answers, and the screen shows its message. */
    @Test
    public void connectToEarbudsThatAreOffFailsWithError17() throws Exception {
        Earbuds.connect().off();
        Earbuds.waitFor(ConnectionStateEngine::isEmpty, 5000);
        Robolectric.buildActivity(LoginProtocolActivity.class).setup(); // a screen of the app on top

        DeviceManager.getInstance().connect(Earbuds.MAC, Channel.RFCOMM, "DMA Earbuds"); // as a device row's tap does
        Earbuds.waitFor(() -> ConnectionStateEngine.getInstance().getConnectContext().getError() != null, 5000);
        DmaError error = ConnectionStateEngine.getInstance().getConnectContext().getError();
        assertEquals(17, error.getErrorCode());
        Earbuds.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals(DeviceUtils.getDmaErrorMessage(error), ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.baidu.duer.superapp.core.R.id.tv_content)).getText().toString());
    }

    /** Earbuds whose pairing signature the authentication service refuses (not their maker's key) fail the link with error 41. */
    @Test
    public void pairingTheServiceRefusesFailsTheLink() throws Exception {
        System.setProperty("earbuds.signKey", "forged:");
        try {
            earbuds = connectNew("SN0003");
            Earbuds.waitFor(() -> received(earbuds.peer, Dma.Command.PAIR) && ConnectionStateEngine.getInstance().getConnectContext().getError() != null, 10000);
            assertEquals(41, ConnectionStateEngine.getInstance().getConnectContext().getError().getErrorCode());
            assertFalse(ConnectionStateEngine.getInstance().isConnected());
            earbuds.off();
            earbuds = null;
            Earbuds.waitFor(ConnectionStateEngine::isEmpty, 5000);
        } finally {
            System.clearProperty("earbuds.signKey");
        }
    }

    /** The noise-mode setting (runtime provider setMode) is set on the earbuds and read back. */
    @Test
    public void noiseModeSettingIsSetAndReadBack() throws Exception {
        earbuds = Earbuds.connect();
        DeviceManager.getInstance().getRuntimeDevice().getProvider().setMode(2);
        Earbuds.waitFor(() -> earbuds.peer.getState(FeatureIntegerType.TWS_ANC_SETTINGS.getNumber()) != null, 3000);
        assertEquals(2, earbuds.peer.getState(FeatureIntegerType.TWS_ANC_SETTINGS.getNumber()).getInteger());

        AtomicReference<BasePayload> answer = new AtomicReference<>();
        DeviceManager.getInstance().getDmaDevice().getDataGateway().getState(FeatureIntegerType.TWS_ANC_SETTINGS, answer::set);
        Earbuds.waitFor(() -> answer.get() != null, 3000);
        assertEquals(2, ((GetStatePayload) answer.get()).getState().getInteger());
    }

    /** On connect the app records from the earbuds (PCM recorder); a tap's speech audio reaches the runtime device decoded to PCM. */
    @Test
    public void earbudSpeechReachesTheAppAsPcm() throws Exception {
        earbuds = Earbuds.connect();
        SuperAudioRecorderImpl recorder = (SuperAudioRecorderImpl) VoiceManager.getInstance().getEngine().getAudioRecorder();
        Earbuds.waitFor(() -> recorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.PCM, 5000);
        AtomicInteger pcm = new AtomicInteger();
        DeviceManager.getInstance().getRuntimeDevice().getAudioProcessor().setCallback((data, length) -> pcm.addAndGet(data.length));
        earbuds.peer.setAudioFrames(10);

        earbuds.peer.startSpeech();
        Earbuds.waitFor(() -> pcm.get() == 10 * 640, 5000);
        Earbuds.waitFor(() -> received(earbuds.peer, Dma.Command.START_SPEECH_ACK), 5000); // read by their own thread, apart from the audio
    }
}
