/*
 * Declares no methods; DownloadIdEntry.start casts it to DownloadEngine.EngineObserver.
 */
package proto;

public interface TaskObserver {

}
