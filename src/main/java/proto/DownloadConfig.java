package proto;

/**
 * Settings for one download: thread count, sizes, paths, retries, timeouts, priority and checksum.
 */
public interface DownloadConfig {

    int getMaxThreads();

    void setChunkSize(long chunkSize);

    long getFileSize();

    void setBlockState(BlockState blockState);

    String getSavePath();

    int getRetryCount();

    int getTimeout();

    int getBufferSize();

    String getFileName();

    String getVersion();

    long getStartTime();

    BlockState getBlockState();

    boolean isResumable();

    int getPriority();

    byte[] getChecksum();
}
