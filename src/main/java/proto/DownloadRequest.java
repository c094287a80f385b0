/*
 * Holds the settings and progress of one download request and exposes them through DownloadConfig.
 * Most settings are public fields with fixed defaults that callers may overwrite directly; the
 * interface adds setters only for downloaded bytes, total length and block state. hasCachedData
 * reports whether cachedData is set, which DownloadEngine.createEntry uses to choose a resumable
 * fetcher.
 */
package proto;

import proto.BlockState;
import proto.DownloadConfig;

import ota.util.OtaUtils;

public class DownloadRequest implements DownloadConfig {
    public String url;
    public final String id;
    /**
     * Defaults: 3 retries, connect timeout 10000, read timeout 20000; bufferSize and
     * reportInterval both default to 300.
     */
    public int retryCount = 3;
    public int connectTimeout = 10000;
    public int readTimeout = 20000;
    public int bufferSize = 300;
    public int mode = 0;
    public String version;
    /**
     * downloaded and fileSize start at 0 and change through setDownloaded and setLength.
     */
    public long downloaded = 0;
    public long fileSize = 0;
    public BlockState blockState;
    /**
     * null means no cached data; any non-null array, even an empty one, makes hasCachedData true.
     */
    public byte[] cachedData = null;
    public byte[] key;
    public int speedLimit;
    public int reportInterval = 300;
    public long maxRate;
    public String userAgent;
    public String referer;
    public long spaceReserve;

    /**
     * When useCache is true the URL is stored encoded by OtaUtils.urlEncode; getUrl returns that
     * encoded form, which DownloadEngine also folds into the entry id.
     */
    public DownloadRequest(String url, boolean useCache, String id) {
        this.url = url;
        if (useCache) {
            this.url = OtaUtils.urlEncode(url);
        }
        this.id = id;
    }

    @Override
    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public void setLength(long length) {
        // The length is stored as fileSize and read back by getFileSize.
        this.fileSize = length;
    }

    @Override
    public int getSpeedLimit() {
        return this.speedLimit;
    }

    @Override
    public int getProgressInterval() {
        return this.reportInterval;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public String getReferer() {
        return this.referer;
    }

    @Override
    public long getSpaceReserve() {
        return this.spaceReserve;
    }

    @Override
    public long getFileSize() {
        return this.fileSize;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public long getDownloaded() {
        return this.downloaded;
    }

    @Override
    public BlockState getBlockState() {
        return this.blockState;
    }

    @Override
    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    @Override
    public boolean hasCachedData() {
        return this.cachedData != null;
    }

    @Override
    public int getBufferSize() {
        return this.bufferSize;
    }

    @Override
    public byte[] getCachedData() {
        return this.cachedData;
    }

    @Override
    public int getReadTimeout() {
        return this.readTimeout;
    }
}
