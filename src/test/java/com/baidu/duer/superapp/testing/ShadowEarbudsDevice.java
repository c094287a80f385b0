package com.baidu.duer.superapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.standin.ActionsOtaPeer;
import com.baidu.duer.dma.standin.EarbudPeer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test host: a phone opens a new RFCOMM socket for each link, while Robolectric's BluetoothDevice hands every caller
 * the same one. Here each socket to the DMA service of earbuds that are on (testing/Earbuds) is a new one that the
 * earbuds answer, the next one of any service their update side when it waits for it (Earbuds.updateLink); a socket to
 * earbuds that are off fails to connect, as a phone's does when nothing answers; other sockets stay Robolectric's.
 * Removing the bond of earbuds that are on drops them as a phone does (BOND_NONE, their link goes); a DMA socket to
 * them then pairs them again, as the system's pairing prompt the user accepts does.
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
            bond(BluetoothDevice.BOND_BONDED);
            peer.link(shadowSocket.getOutputStreamSink(), shadowSocket.getInputStreamFeeder());
        }
        return socket;
    }

    @Implementation
    @Override
    protected boolean removeBond() {
        EarbudPeer peer = EARBUDS.get(device.getAddress());
        if (peer == null || getBondState() != BluetoothDevice.BOND_BONDED) {
            return super.removeBond();
        }
        bond(BluetoothDevice.BOND_NONE);
        peer.stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        return true;
    }

    /** The earbuds' bond changes to state (the phone's bonded devices and its broadcast follow); nothing if it is already. */
    private void bond(int state) {
        int previous = getBondState();
        if (previous == state) {
            return;
        }
        setBondState(state);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        if (state == BluetoothDevice.BOND_BONDED) {
            bonded.add(device);
        } else {
            bonded.remove(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }
}
