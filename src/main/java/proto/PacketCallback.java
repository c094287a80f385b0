/*
 * Callback delivering the six parsed parts of one packet together.
 */
package proto;

public interface PacketCallback {
    void onPacket(HeaderBlock header, FrameHeader frameHeader,
                  ChannelInfo channel, PacketMeta meta,
                  StatusInfo status, PacketTail tail);
}
