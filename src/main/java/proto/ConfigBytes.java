/*
 * Download session built straight from a DownloadConfig, adding nothing to what DownloadSession
 * sets up.
 */
package proto;

import proto.DownloadConfig;

public class ConfigBytes extends DownloadSession {
    public ConfigBytes(DownloadConfig builder) {
        super(builder);
    }

}
