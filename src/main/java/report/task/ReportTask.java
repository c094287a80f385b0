package report.task;

import report.queue.ReportSender;

/**
 * A unit of work for the report worker. A task that merges is absorbed by the worker, which then
 * waits for the next one; the others run against the sender.
 */
public abstract class ReportTask {
    public abstract String describe();

    public boolean shouldMerge() {
        return false;
    }

    public abstract void execute(ReportSender sender);
}
