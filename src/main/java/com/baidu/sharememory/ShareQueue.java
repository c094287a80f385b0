package com.baidu.sharememory;

/**
 * String queue kept in native storage, addressed by handler.
 */
public class ShareQueue {
    public volatile long handler;

    public ShareQueue( String rootpath, String tag, boolean global ) {
        // ShareMemory.createQueue passes its cfgList into this tag parameter.
        handler = nativeCreate(rootpath, tag, global);
    }

    public void setMemoryTrimFactor(float factor, int minReserveNum) {
        nativeSetMemoryTrimFactor(handler, factor, minReserveNum);
    }

    public int size() {
        return nativeSize( handler );
    }

    public void sync(boolean sync) {
        nativeSync( handler, sync );
    }

    public boolean push( String value ) {
        return nativePush( handler, value );
    }

    public void clear() {
        nativeClear( handler );
    }

    public String pop() {
        return nativePop( handler );
    }

    public String top() {
        return nativeTop( handler );
    }

    public void recycle() {
        long handler = this.handler;
        // The field is zeroed before the native release, so calls made after recycle() pass 0
        // rather than the released handle.
        this.handler = 0;
        nativeRecycle(handler);
    }

    private native long nativeCreate( String rootpath, String tag, boolean global );

    private native void nativeSetMemoryTrimFactor(long handler, float factor, int minReserveNum);

    private native void nativeRecycle(long handler);

    private native void nativeClear(long handler);
    private native boolean nativePush(long handler, String value);
    private native String nativePop(long handler);
    private native String nativeTop(long handler);
    private native int nativeSize(long handler);

    private native void nativeSync(long handler, boolean sync);
}
