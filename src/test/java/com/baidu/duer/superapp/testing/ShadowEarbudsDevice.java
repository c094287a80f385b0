package com.baidu.duer.superapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.standin.ActionsOtaPeer;
import com.baidu.duer.dma.standin.EarbudPeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test host: a phone opens a new RFCOMM socket for each link, while Robolectric's BluetoothDevice hands every caller
 * the same one. Here each socket to the DMA service of earbuds that are on (testing/Earbuds) is a new one that the
 * earbuds answer, the next one of any service their update side when it waits for it (Earbuds.updateLink); a socket to
 * earbuds that are off fails to connect, as a phone's does when nothing answers; other sockets stay Robolectric's.
 */
@Implements(BluetoothDevice.class)
public class ShadowEarbudsDevice extends ShadowBluetoothDevice {
    /** The earbuds on, by MAC. */
    static final Map<String, EarbudPeer> EARBUDS = new ConcurrentHashMap<>();
    /** The earbuds' update side waiting for the next link the phone opens to them, by MAC. */
    static final Map<String, ActionsOtaPeer> UPDATES = new ConcurrentHashMap<>();

    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        EarbudPeer peer = EARBUDS.get(device.getAddress());
        ActionsOtaPeer update = peer == null ? null : UPDATES.remove(device.getAddress());
        if (update == null && peer != null && !uuid.equals(UUID.fromString(Constant.RFCOMM_SERVICE_UUID))) {
            return super.createRfcommSocketToServiceRecord(uuid);
        }
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadowSocket = shadowOf(socket);
        if (peer == null) { // earbuds that are off: no answer to the page, so the connect fails (Robolectric throws it from a closed socket)
            shadowSocket.setConnectException(new IOException("read failed, socket might closed or timeout, read ret: -1"));
            socket.close();
        } else if (update != null) {
            update.link(shadowSocket.getOutputStreamSink(), shadowSocket.getInputStreamFeeder());
        } else {
            peer.link(shadowSocket.getOutputStreamSink(), shadowSocket.getInputStreamFeeder());
        }
        return socket;
    }
}
