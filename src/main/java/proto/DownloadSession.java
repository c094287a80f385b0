/*
 * Shared state of one download: its config, a BlockStore keyed by the config id, the queue of
 * blocks, speed statistics and a state listener. FileDownloader and ThreadManager lock this object
 * while reading or refilling blockQueue, and saveBlock persists under the same lock.
 */
package proto;

import proto.BlockInfo;
import proto.DownloadStateListener;
import proto.DownloadConfig;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class DownloadSession {
    public final DownloadConfig config;
    public final BlockStore blockStore;

    public final Queue<BlockInfo> blockQueue = new ArrayDeque<BlockInfo>();
    public SpeedStats speedStats;
    public DownloadStateListener stateListener;
    /**
     * Set from the block count by FileDownloader; ThreadManager caps workers at the smaller of
     * this and 6.
     */
    public int maxThreads = 1;

    public String fileSign = "";

    public DownloadSession(DownloadConfig config) {
        this.config = config;
        // The config id serves both as the BlockStore key and, through getFilePath, as the target
        // file path.
        this.blockStore = new BlockStore(config.getId());
    }

    public String getFilePath() {
        return this.config.getId();
    }

    public void setSpeedStats(SpeedStats speedStats) {
        this.speedStats = speedStats;
    }

    public void setStateListener(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Hands the store the whole queue along with the block; prepareBlocks passes null after
     * rebuilding the queue.
     */
    public void saveBlock(BlockInfo block) {
        synchronized (this) {
            if (blockStore != null)
                blockStore.persist(block, blockQueue);
        }
    }

    public long getFileLength() {
        return config.getFileSize();
    }

    public int getSpeedLimit() {
        return config.getSpeedLimit();
    }
}
