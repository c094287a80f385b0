package report.queue.task;

import report.queue.ReportSender;
import report.task.ReportTask;

/**
 * Queued after each run so the worker waits for more tasks before it shuts down.
 */
public class ReportPollTask extends ReportTask {
    @Override
    public String describe() {
        return "poll";
    }

    @Override
    public boolean shouldMerge() {
        return true;
    }

    @Override
    public void execute(ReportSender sender) {
        sender.sendAll();
    }
}
