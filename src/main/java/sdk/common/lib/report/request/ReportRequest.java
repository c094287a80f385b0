package sdk.common.lib.report.request;

import com.baidu.loglib.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import report.queue.ReportSender;
import report.task.ReportTask;

/**
 * One report: the common fields (a JSON object) plus the event's fields, stored in the report
 * queue as a one-item JSON array and then sent with the rest.
 */
public class ReportRequest extends ReportTask {
    public final String info;
    public final Map<String, String> fields;

    public ReportRequest(String info, Map<String, String> fields) {
        this.info = info;
        this.fields = fields;
    }

    @Override
    public String describe() {
        return "report:" + fields.get("seq");
    }

    @Override
    public void execute(ReportSender sender) {
        try {
            JSONObject item = info.isEmpty() ? new JSONObject() : new JSONObject(info);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                item.put(field.getKey(), field.getValue());
            }
            sender.queue.push(new JSONArray().put(item).toString());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        sender.sendAll();
    }
}
