// Stand-in for the ijkplayer fork (tv.danmaku.ijk.media, not served): only the members the app calls.
package tv.danmaku.ijk.media.player;

import java.util.ArrayList;

public class IjkMediaMeta {
    public static class IjkStreamMeta {
        public int mIndex;
        public String mType;
        public String mCodecName;
        public int mWidth;
        public int mHeight;
        public int mSarNum;
        public int mSarDen;
    }

    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;
    public final ArrayList<IjkStreamMeta> mStreams = new ArrayList<>();
}
