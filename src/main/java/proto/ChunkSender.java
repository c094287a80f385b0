/*
 * Splits a byte array into packets of up to 600 payload bytes, each behind a 16-byte header and
 * padded to a multiple of 4. The caller repeats buildChunk, sends the result, then calls advance
 * with the sent length until isFinished is true; offset and chunkIndex carry the position between
 * calls.
 */
package proto;

public class ChunkSender {
    private byte[] data;       // 要发送的完整数据
    private int offset;        // 当前发送到的位置
    private int chunkIndex;    // 当前块索引
    private int channelId;
    private int startValue;
    private int endValue;

    public ChunkSender(int channelId, int startValue, int endValue, byte[] data) {
        this.channelId = channelId;
        this.startValue = startValue;
        this.endValue = endValue;
        this.data = data;
        this.offset = 0;
        this.chunkIndex = 0;
    }

    /**
     * Full middle chunks are 616 bytes, already a multiple of 4; only a padded last chunk can push
     * offset past data.length, which isFinished accepts through its >= test.
     */
    public void advance(int sentLength) {
        offset += sentLength - 16;  // 减去头部长度
        chunkIndex++;
    }

    public byte[] buildChunk() {
        int dataLength = 0;
        int type = 0;
        if (data != null) {
            // Example: 1500 bytes give chunks at offset 0 (600 bytes, type 0x14), 600 (600, type
            // 0x18) and 1200 (300, type 0x1C, since 1200 + 600 >= 1500); data of 600 bytes or less
            // yields a single chunk typed 0x1C.
            if (offset + 600 >= data.length) {
                // 最后一块
                dataLength = data.length - offset;
                type = 0x1C;
            } else {
                // 中间块或第一块
                dataLength = 600;
                type = (offset == 0) ? 0x14 : 0x18;
            }
        }

        int totalLength = 16 + dataLength;
        // 4字节对齐
        int paddedLength = ((totalLength + 3) & ~3);

        byte[] chunk = new byte[paddedLength];

        // 写入头部
        chunk[0] = 1;
        chunk[1] = (byte) 0xFE;
        chunk[2] = (byte) type;
        // Only the low 4 bits fit here, so this byte wraps after 16 chunks; bytes 8 to 11 carry
        // the full index after the first chunk.
        chunk[3] = (byte) (chunkIndex & 0x0F);  // 块索引

        int channel = channelId;
        chunk[4] = (byte) ((channel >> 8) & 0xFF);
        chunk[5] = (byte) (channel & 0xFF);

        // Length is little-endian, unlike the big-endian channel in bytes 4 and 5.
        chunk[6] = (byte) (paddedLength & 0xFF);
        chunk[7] = (byte) ((paddedLength >> 8) & 0xFF);

        // 第一块写 startValue，否则写块索引
        ByteUtils.writeInt(chunk, 8, offset == 0 ? startValue : chunkIndex);

        // 第一块写 endValue，否则写 0
        ByteUtils.writeInt(chunk, 12, offset == 0 ? endValue : 0);

        // 复制数据
        if (data != null) {
            System.arraycopy(data, offset, chunk, 16, dataLength);
        }

        return chunk;
    }

    public boolean isFinished() {
        return data == null || offset >= data.length;
    }
}
