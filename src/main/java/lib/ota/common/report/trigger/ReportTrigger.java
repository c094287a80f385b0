package lib.ota.common.report.trigger;

import report.queue.ReportSender;
import report.task.ReportTask;

/**
 * Sends the stored reports when the update server asks for them.
 */
public class ReportTrigger extends ReportTask {
    @Override
    public String describe() {
        return "trigger";
    }

    @Override
    public void execute(ReportSender sender) {
        sender.sendAll();
    }
}
