/*
 * Declares no methods; DownloadIdEntry casts its instance to FileDownloader.
 */
package proto;

public interface DownloadStateListener {

}
