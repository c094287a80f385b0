/*
 * Holds the single shared ReportExecutor through a static instance.
 */
package report.queue;

public class ReportManager {

    public static final ReportManager instance = new ReportManager();

    public final ReportExecutor reporter = new ReportExecutor();

}
