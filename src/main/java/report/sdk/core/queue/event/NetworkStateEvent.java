package report.sdk.core.queue.event;

import report.queue.ReportSender;
import report.task.ReportTask;

/**
 * Sends the stored reports once the network is back.
 */
public class NetworkStateEvent extends ReportTask {
    @Override
    public String describe() {
        return "network";
    }

    @Override
    public void execute(ReportSender sender) {
        sender.sendAll();
    }
}
