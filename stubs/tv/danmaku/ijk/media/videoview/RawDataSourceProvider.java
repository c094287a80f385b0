// Stand-in for the ijkplayer fork's videoview (tv.danmaku.ijk.media, not served): the data source
// over an AssetFileDescriptor that device/view/SimpleVideoView plays android.resource videos from.
package tv.danmaku.ijk.media.videoview;

import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RawDataSourceProvider implements IMediaDataSource {
    public final AssetFileDescriptor descriptor;
    private final FileChannel channel;

    public RawDataSourceProvider(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
        this.channel = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= getSize()) {
            return -1;
        }
        int length = (int) Math.min(size, getSize() - position);
        return channel.read(ByteBuffer.wrap(buffer, offset, length), descriptor.getStartOffset() + position);
    }

    @Override
    public long getSize() {
        return descriptor.getLength();
    }

    @Override
    public void close() throws IOException {
        channel.close();
        descriptor.close();
    }
}
