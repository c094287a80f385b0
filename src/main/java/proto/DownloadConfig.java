package proto;

/**
 * Settings for one download (DownloadRequest): url, target path, sizes, retries, timeouts, speed
 * limit, progress interval and the callback (BlockState).
 */
public interface DownloadConfig {
    void setDownloaded(long downloaded);

    long getFileSize();

    void setLength(long length);

    String getId();

    int getRetryCount();

    int getConnectTimeout();

    int getMode();

    String getUrl();

    String getVersion();

    long getDownloaded();

    BlockState getBlockState();

    void setBlockState(BlockState blockState);

    boolean hasCachedData();

    int getBufferSize();

    byte[] getCachedData();

    int getReadTimeout();

    int getSpeedLimit();

    int getProgressInterval();

    String getUserAgent();

    String getReferer();

    long getSpaceReserve();
}
