/*
 * Holds an index and a timestamp for a left and a right beam in two static GCBeamData objects,
 * read and written through synchronized accessors on a lazily created singleton.
 */
package com.baidu.duer.dma.test;

public class GCBeamDataManager {
    /**
     * Static, so every caller of the accessors reads and writes the same two records.
     */
    public static GCBeamData mLeftBeamData = new GCBeamData(), mRightBeamData = new GCBeamData();

    public static class GCBeamData {
        public int index;
        public long time;
    }

    public static GCBeamDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized int getLeftIndex() {
        return mLeftBeamData.index;
    }

    public synchronized long getLeftTime() {
        return mLeftBeamData.time;
    }

    public synchronized int getRightIndex() {
        return mRightBeamData.index;
    }

    public synchronized long getRightTime() {
        return mRightBeamData.time;
    }

    public synchronized void setLeftIndex(int index) {
        mLeftBeamData.index = index;
    }

    public synchronized void setLeftTime(long time) {
        mLeftBeamData.time = time;
    }

    public synchronized void setRightIndex(int index) {
        mRightBeamData.index = index;
    }

    public synchronized void setRightTime(long time) {
        mRightBeamData.time = time;
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static GCBeamDataManager INSTANCE = new GCBeamDataManager();
    }

    private GCBeamDataManager() {
    }
}
