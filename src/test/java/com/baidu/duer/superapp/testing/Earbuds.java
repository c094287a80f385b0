package com.baidu.duer.superapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.standin.EarbudPeer;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.host.StartHost;
import com.baidu.duer.superapp.stub.ApiServer;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothHeadset;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The stand-in earbuds (stubs' EarbudPeer) on Robolectric's Bluetooth, as a phone has them: paired, A2DP and HFP
 * connected, advertising the DMA service with their classic MAC, and answering the RFCOMM socket the app opens
 * with EarbudPeer. The app's pairing sign check and product configuration go to the API stand-in (NetworkHelper's
 * host, ApiUrls.baseUrl; started here for tests that have none). Used by ./start's
 * `earbuds` step and by tests: {@code Earbuds e = Earbuds.connect();} ... {@code e.off();}.
 */
public final class Earbuds {
    public static final String MAC = "AA:BB:CC:DD:EE:01";
    /** A product the oversea app lists on its main screen (DeviceManager.isSpecialDeviceMac) and sets up as TWS earbuds. */
    public static final String PRODUCT_ID = "DHIo75mKGxNF4cpxPVyroTV7hGReHBrL";
    private static ApiServer api;
    /** True under ./start; in tests off() also removes the earbuds from the app, as the next test's fresh process has them not. */
    private static boolean inHost;

    public final String mac;
    public final BluetoothDevice device;
    public final EarbudPeer peer;
    private final BluetoothA2dp a2dp;
    private final BluetoothHeadset headset;
    private volatile boolean on = true;

    private Earbuds(String mac, BluetoothDevice device, EarbudPeer peer, BluetoothA2dp a2dp, BluetoothHeadset headset) {
        this.mac = mac;
        this.device = device;
        this.peer = peer;
        this.a2dp = a2dp;
        this.headset = headset;
    }

    /**
     * A ./start step (the host hands every step starting with "earbuds" here): {@code earbuds[:MAC][:PRODUCTID]} the
     * earbuds come on (placed, then the system's connection broadcasts), {@code earbuds:place[:MAC][:PRODUCTID]} only
     * placed (a pairing screen does the connect), {@code earbuds:off}, {@code earbuds:tap} (a tap starts a speech and
     * streams its audio), {@code earbuds:in} (both sides report they are active and in the ear; with no link, once the app links), {@code earbuds:call:NUMBER} / {@code earbuds:hangup}, {@code earbuds:loose:left|right} (that side fails the fit test), {@code earbuds:fm} (an FM bracket comes on instead). Returns the earbuds now on (with none on, their steps say so).
     */
    public static Earbuds step(String step, Earbuds current) throws Exception {
        inHost = true;
        String rest = step.length() > 8 ? step.substring(8) : "";
        if (current == null && rest.matches("off|tap(:tone)?|socket|in|loose:(left|right)|hangup|call:.*")) {
            System.out.println("[host] there are no earbuds: " + step);
            return null;
        }
        if (rest.equals("off")) {
            current.off();
            return current;
        }
        if (rest.equals("tap") || rest.equals("tap:tone")) { // tap:tone: the earbuds ask for the phone's prompt tone
            current.peer.startSpeech(rest.endsWith("tone"));
            return current;
        }
        if (rest.equals("socket")) { // (ota) the next link the app opens is the update's SPP channel, see updateLink()
            current.updateLink();
            return current;
        }
        if (rest.equals("in")) { // both earbuds report that they are active and in the ear, as worn earbuds do
            for (FeatureBooleanType side : new FeatureBooleanType[] {FeatureBooleanType.LEFT_IS_ACTIVATED, FeatureBooleanType.RIGHT_IS_ACTIVATED,
                    FeatureBooleanType.LEFT_IS_IN_EAR, FeatureBooleanType.RIGHT_IS_IN_EAR}) {
                current.peer.synchronizeState(Dma.State.newBuilder().setFeature(side.getNumber()).setBoolean(true).build());
            }
            return current;
        }
        if (rest.equals("loose:left") || rest.equals("loose:right")) { // that earbud sits loose in its ear: its fit test fails
            current.peer.sealed[rest.endsWith("left") ? 0 : 1] = false;
            return current;
        }
        if (rest.equals("hangup")) { // the earbuds report the phone call ending
            current.peer.hangUp();
            return current;
        }
        if (rest.startsWith("call:")) { // the earbuds report a phone call starting
            current.peer.synchronizeState(Dma.State.newBuilder().setFeature(FeatureBooleanType.NOTIFY_CALLING_ASR_STATE.getNumber())
                    .setBoolean(true).setExt(rest.substring(5)).build());
            return current;
        }
        if (rest.equals("fm")) { // an FM bracket (the car's FM transmitter, playing over A2DP) comes on instead of earbuds
            Earbuds bracket = place(MAC, EarbudPeer.defaultInformation(MAC).toBuilder().setSupportFm(true).setNoA2Dp(false).build());
            bracket.announce(true);
            return bracket;
        }
        boolean announce = !rest.startsWith("place");
        rest = rest.replaceFirst("^place:?", "");
        String mac = rest.matches("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}.*") ? rest.substring(0, 17) : MAC;
        String productId = rest.substring(rest.startsWith(mac) ? Math.min(rest.length(), 18) : 0);
        Dma.DeviceInformation info = information(mac);
        Earbuds earbuds = place(mac, productId.isEmpty() ? info : info.toBuilder().setProductId(productId).build());
        if (announce) {
            earbuds.announce(true);
        }
        return earbuds;
    }

    /** TWS earbuds of {@link #PRODUCT_ID} (box and two sides report battery: structure 3) whose sign check the app must pass. */
    public static Dma.DeviceInformation information(String mac) {
        return EarbudPeer.defaultInformation(mac).toBuilder().setIsEarphone(true).setBatteryStructure(3)
                .setProductId(PRODUCT_ID).build();
    }

    /**
     * Puts the earbuds on the phone (Bluetooth on; the app gets no permission from them: see allowConnectPermissions).
     * Nothing is sent to the app yet: see {@link #announce(boolean)} and {@link #connect()}.
     */
    public static Earbuds place(String mac, Dma.DeviceInformation information) throws Exception {
        mac = mac.toUpperCase();
        Application app = RuntimeEnvironment.getApplication();
        if (!inHost) { // a test body runs right after the app start: let its device-list load finish first
            awaitDeviceListLoad();
            installRoutes(app);
        }
        if (!androidx.work.WorkManager.isInitialized()) {
            StartHost.installProviders(app); // as the phone does at start; tests skip the host's install step
        }
        if (!ApiUrls.baseUrl.startsWith("http://127.0.0.1")) { // the app's API host setting, as ./start sets it
            if (api == null) {
                api = ApiServer.start(0);
            }
            ApiUrls.baseUrl = api.url();
            ApiUrls.cloudUrl = api.url();
        }
        if (!NetworkHelper.getInstance().getHost().startsWith("http://127.0.0.1")) { // the sign check's host
            NetworkHelper.getInstance().setHost(ApiUrls.baseUrl);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(information.getName());
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowDevice.setUuids(new ParcelUuid[]{ParcelUuid.fromString(Constant.RFCOMM_SERVICE_UUID)});
        shadowAdapter.setBondedDevices(Collections.singleton(device));

        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowAdapter.setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowAdapter.setProfileProxy(BluetoothProfile.HEADSET, headset);

        // BLE advertisement: the DMA service (16-bit 0xFDC2) and manufacturer data: magic 0xFDC2, classic MAC,
        // TWS status 0, the device type and version of their product's pairing filter (1/0 for one by name, else the C earbuds' 1/1)
        com.baidu.duer.superapp.device.tws.BaseAdvDeviceInfo product = advertised(information.getProductId());
        byte[] adv = new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xC2, (byte) 0xFD, 14, (byte) 0xFF, 0x00, 0x00,
                (byte) 0xFD, (byte) 0xC2, 0, 0, 0, 0, 0, 0, 0, product.getDeviceType(), product.getDeviceVersion()};
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            adv[13 + i] = (byte) Integer.parseInt(parts[i], 16);
        }
        ScanResult advert = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime());

        // each RFCOMM socket the app opens to the DMA service record is a link the earbuds answer (ShadowEarbudsDevice)
        EarbudPeer peer = new EarbudPeer(information, FeatureBooleanType.DMA_SIGN_VERIFY.getNumber());
        // battery as the earbuds report it: bytes box, left, right (60 %, 80 %, 90 %)
        peer.putState(Dma.State.newBuilder().setFeature(FeatureIntegerType.BATTERY.getNumber()).setInteger(0x003C505A).build());
        ShadowEarbudsDevice.EARBUDS.put(mac, peer);
        lib.device.ota.core.connect.DeviceConnector.peer = new com.baidu.duer.dma.standin.BesOtaPeer(peer); // (ota) their BES update link
        Earbuds earbuds = new Earbuds(mac, device, peer, a2dp, headset);
        peer.restart = earbuds::restart;
        earbuds.setProfiles(BluetoothProfile.STATE_CONNECTED);
        earbuds.advertise(advert);
        return earbuds;
    }

    /** The type and version earbuds of the product advertise: those its pairing list's filter (TwsEarphoneFactory) takes, else the C earbuds'. */
    private static com.baidu.duer.superapp.device.tws.BaseAdvDeviceInfo advertised(String productId) {
        Object sink = com.baidu.duer.superapp.device.tws.connect.TwsEarphoneFactory.create(DeviceStateKt.getProductTypeName(productId));
        return sink instanceof com.baidu.duer.superapp.device.tws.DeviceInfoFilter
                ? org.robolectric.util.ReflectionHelpers.getField(sink, "advDeviceInfo") : new com.baidu.duer.superapp.device.tws.CTwsEarphone();
    }

    /** (ota) The next RFCOMM link the app opens to the earbuds (the update's SPP channel) is answered by their Actions update side. */
    public com.baidu.duer.dma.standin.ActionsOtaPeer updateLink() {
        com.baidu.duer.dma.standin.ActionsOtaPeer update = new com.baidu.duer.dma.standin.ActionsOtaPeer(peer);
        ShadowEarbudsDevice.UPDATES.put(mac, update);
        return update;
    }

    /**
     * (ota) The earbuds restart to run an installed update: a second later their link closes and A2DP/HFP disconnect
     * (a link the phone opens meanwhile fails), and 3 s after that they are back as a paired phone sees them.
     */
    private void restart() {
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> {
            if (on && ShadowEarbudsDevice.EARBUDS.remove(mac, peer)) {
                peer.stop();
                setProfiles(BluetoothProfile.STATE_DISCONNECTED);
                announce(false);
                main.postDelayed(() -> {
                    if (on) { // not switched off meanwhile
                        ShadowEarbudsDevice.EARBUDS.put(mac, peer);
                        setProfiles(BluetoothProfile.STATE_CONNECTED);
                        announce(true);
                    }
                }, 3000);
            }
        }, 1000);
    }

    /** Every 300 ms each running BLE scan gets the advertisement on the main thread, as the phone's radio delivers it. */
    private void advertise(ScanResult advert) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!on) {
                    return;
                }
                BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                    if (shadowOf(scanner).getScanCallbacks().contains(callback)) { // not stopped by an earlier one
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
                    }
                }
                main.postDelayed(this, 300);
            }
        });
    }

    private void setProfiles(int state) {
        ShadowBluetoothA2dp a = shadowOf(a2dp);
        ShadowBluetoothHeadset h = shadowOf(headset);
        a.addDevice(device, state);
        h.addDevice(device, state);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, state);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, state);
    }

    /** The system's ACL, A2DP and HFP connection broadcasts for the earbuds (BTObserver's receiver listens to them). */
    public void announce(boolean connected) {
        int state = connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(connected ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothProfile.EXTRA_STATE, state));
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothProfile.EXTRA_STATE, state));
    }

    /** The user has allowed the app's location and Bluetooth permissions (its prompts before a connect), as a connect needs. */
    public static void allowConnectPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
    }

    /**
     * Earbuds that are on when the main screen runs its auto-connect (DeviceManager.checkAndConnect, as MainActivity
     * and the app's return to the foreground do): waits until DeviceManager holds the runtime device and the app has
     * the earbuds as its selected, connected device.
     */
    public static Earbuds connect(Dma.State... states) throws Exception {
        return connect(PRODUCT_ID, states);
    }

    /** As {@link #connect}, earbuds of the given product (the main screen shows the AI tab for all but PRODUCT_ID). */
    public static Earbuds connect(String productId, Dma.State... states) throws Exception {
        allowConnectPermissions();
        Earbuds earbuds = place(MAC, information(MAC).toBuilder().setProductId(productId).build());
        for (Dma.State s : states) { // what the earbuds hold before the app connects
            earbuds.peer.putState(s);
        }
        DeviceManager.getInstance().checkAndConnect();
        waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() != null && ConnectionStateEngine.getInstance().isConnected()
                && DeviceUtils.getSelectedDmaDevice() != null && DeviceUtils.getSelectedDmaDevice().isConnected(), 15000);
        return earbuds;
    }

    /**
     * The earbuds go away: the link closes, A2DP/HFP disconnect and their BES update link drops; returns once the app
     * has let them go (at most 5 s).
     */
    public void off() {
        on = false;
        ShadowEarbudsDevice.EARBUDS.remove(mac, peer);
        ShadowEarbudsDevice.UPDATES.remove(mac);
        lib.device.ota.core.connect.DeviceConnector.peer = null;
        lib.device.ota.core.connect.DeviceConnector.getInstance().disconnect(); // the SDK reports it down
        peer.stop();
        setProfiles(BluetoothProfile.STATE_DISCONNECTED);
        announce(false);
        ShadowBluetoothDevice.reset(); // the next RFCOMM socket of another service is a new one
        try {
            waitFor(() -> DeviceManager.getInstance().getRuntimeDevice() == null && ConnectionStateEngine.isEmpty()
                    && (DeviceUtils.findDmaDeviceByMac(mac) == null || DeviceUtils.findDmaDeviceByMac(mac).getConnectionState() != 2), 5000);
        } catch (AssertionError | InterruptedException neverConnected) {
            // nothing to let go
        }
        // tests share the app's singletons in one JVM: the user removes the earbuds (the device list's unbind), once
        // the list shows them disconnected (unbinding connected earbuds also deletes their stored pairing)
        for (int i = 0; !inHost && i < 5 && DeviceUtils.findDmaDeviceByMac(mac) != null; i++) {
            DeviceManager.getInstance().unBindDevice(mac);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ARouter as the phone's one process has it: its context is this test's Application and its route tables are
     * loaded (tests share one ARouter per JVM, whose init may have run in an earlier test without the tables).
     */
    private static void installRoutes(Application app) {
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            StartHost.installRouteCache(app);
            Map<String, RouteMeta> providers = ReflectionHelpers.getStaticField(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "providersIndex");
            for (String name : app.getSharedPreferences("SP_AROUTER_CACHE", 0).getStringSet("ROUTER_MAP", Collections.emptySet())) {
                if (name.contains("$$Group$$") == name.contains("$$Providers$$") || name.indexOf('$', name.lastIndexOf("$$") + 2) >= 0) {
                    continue; // roots and inner classes
                }
                Object table = Class.forName(name).getDeclaredConstructor().newInstance();
                if (table instanceof IRouteGroup) {
                    ARouter.getInstance().addRouteGroup((IRouteGroup) table);
                } else if (table instanceof IProviderGroup) {
                    ((IProviderGroup) table).loadInto(providers);
                }
            }
            // as ARouter.init ends: its interceptor service, found through the tables
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "afterInit");
        } catch (Exception | ExceptionInInitializerError notInitialised) {
            // an app start without ARouter (not the main process)
        }
    }

    /** Waits (at most 2 s) for DeviceConnectionManager's load of the start, which a phone finishes long before earbuds connect. */
    private static void awaitDeviceListLoad() throws InterruptedException {
        boolean[] loaded = {false};
        DeviceStateAdapter listener = new DeviceStateAdapter() {
            @Override
            public void onDeviceListLoaded(List<BaseDevice> deviceList) {
                loaded[0] = true;
            }
        };
        DeviceConnectionManager.getInstance().addListener(listener);
        try {
            waitFor(() -> loaded[0], 2000);
        } catch (AssertionError loadedBefore) {
            // delivered before this test's body
        } finally {
            DeviceConnectionManager.getInstance().removeListener(listener);
        }
    }

    private static Object lastEngine;

    /** Waits for this start's speech engine, which the app brings up in the background (its holder outlives each test's app). */
    public static void waitForStartedEngine() throws InterruptedException {
        waitFor(() -> VoiceManager.getInstance().getEngine() != lastEngine && VoiceManager.getInstance().getEngine().isRunning(), 10000);
        lastEngine = VoiceManager.getInstance().getEngine();
    }

    /** Runs the main looper until the condition holds (AssertionError after millis). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
