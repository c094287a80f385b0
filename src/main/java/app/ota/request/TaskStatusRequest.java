/*
 * Carries the task id sent in the query and the status parsed back, which starts at 0.
 */
package app.ota.request;

public class TaskStatusRequest extends GetInfoRequest<Integer> {
    public final String taskId;
    public Integer status = 0;

    public TaskStatusRequest(String url, String taskId) {
        super(url);
        this.taskId = taskId;
    }
}
