// Stand-in for the ijkplayer fork (tv.danmaku.ijk.media, not served): only the members the app calls.
package tv.danmaku.ijk.media.videoview;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    public final File file;
    private RandomAccessFile raf;

    public FileMediaDataSource(File file) throws IOException {
        this.file = file;
        this.raf = new RandomAccessFile(file, "r");
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= raf.length()) {
            return -1;
        }
        raf.seek(position);
        return raf.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return raf.length();
    }

    @Override
    public void close() throws IOException {
        raf.close();
    }
}
