/*
 * Sends an upgrade request built by OtaRequestBuilder for the package named in the intent's pkg
 * extra, using the device id as cache key and the pid as url. It opts into cached responses and
 * schedules a delayed recheck when the reply carries control_num. Parsing is delegated to the
 * shared builder's parser while holding the builder's lock.
 */
package app.ota.request;

import android.content.Intent;
import android.text.TextUtils;

import proto.OtaRequestBuilder;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;

import org.json.JSONObject;

public class UpgradeRequest extends OtaRequest<Boolean> {
    public final String packageName;
    public final Intent intent;
    public OtaInfo info;

    public UpgradeRequest(OtaInfo info, Intent intent) {
        super(info.getDid(), info.getPid());
        this.info = info;
        this.intent = intent;
        this.packageName = intent.getStringExtra("pkg");
    }

    @Override
    public Boolean handleResult(OtaCommand.TaskState taskState, boolean status, int retryCount, String message) {
        // info is cleared once a result is produced, so each instance serves a single execute
        // call.
        info = null;
        if (!status) {
            taskState.message = message;
            taskState.value = retryCount;
            // On failure the task state receives the message, the retry count and state 1. Success
            // leaves the task state untouched.
            taskState.state = 1;
        }
        return status;
    }

    @Override
    public String getRequestContent() {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("pt", 1);
            requestData.put("pid", Integer.parseInt(url));
            String data = OtaRequestBuilder.getInstance().buildRequest(info, packageName, intent);
            requestData.put("data", data);
            return requestData.toString();
        } catch (Exception e) {
            LogUtils.w("getRequestContent Exception:%s", e.toString());
        }
        // Any failure, including a non-numeric pid, produces an empty body.
        return "";
    }

    @Override
    public boolean parseResponse(byte[] requestData, byte[] response) {
        if (requestData != null && requestData.length > 0) {
            try {
                String text = new String(requestData, "UTF-8");
                if (!TextUtils.isEmpty(text)) {
                    JSONObject jsonObject = new JSONObject(text);
                    int jsonNo = jsonObject.optInt("errno", -1);
                    LogUtils.d("parseNetResponse no=%d", jsonNo);
                    int quota = jsonObject.optInt("control_num", -1);
                    // control_num is passed on as seconds, and values from 0 to 59 pass this check
                    // only to be ignored by QuotaDelayScheduler.
                    if (quota > -1) {
                        new QuotaDelayScheduler().scheduleQuotaDelay(url, quota);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OtaRequestBuilder ins = OtaRequestBuilder.getInstance();
        OtaInfo currentInfo = info;
        // Locking the builder instance serialises this parse with any other code that synchronises
        // on it.
        synchronized (ins) {
            return ins.parser.parseResponse(currentInfo, requestData, response);
        }
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }
}
