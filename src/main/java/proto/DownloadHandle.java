/*
 * Download contract: fill a report event with results, or stop the download.
 */
package proto;

import proto.ReportSender;

public interface DownloadHandle {
    void fillReport(ReportSender.ReportEvent event);

    void stop();
}
