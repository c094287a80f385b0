/*
 * Base for task-status queries. The constructor looks up the OtaInfo for the url and the default
 * server url. getRequestContent builds a JSON body whose data field is AES-encrypted, and
 * parseResponse decrypts the reply and stores its status field. handleResult, getRequestContent
 * and parseResponse all cast this to TaskStatusRequest, so the class works only through that
 * subclass.
 */
package app.ota.request;

import android.text.TextUtils;
import android.util.Base64;

import proto.ServerConfig;
import app.upgrade.core.UpgradeConfig;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.otaso.lib.AESLib;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetInfoRequest<T> extends OtaRequest<T> {
    public final OtaInfo info;
    public final String defaultUrl;

    public GetInfoRequest(String url) {
        super("", url);
        // url doubles as the pid: it is the key for this OtaInfo lookup and is parsed as an
        // integer in the payload.
        info = UpgradeConfig.getInstance().getOtaInfo(url);
        defaultUrl = ServerConfig.getUrl();
        LogUtils.d("GetInfoRequest()");
    }

    @SuppressWarnings("unchecked")
    @Override
    public T handleResult(OtaCommand.TaskState taskState, boolean status, int retryCount, String message) {
        // Returns the stored status whatever the success flag is, so a failed query yields 0
        // unless an earlier parse set a value.
        return (T) ((TaskStatusRequest) this).status;
    }

    @Override
    public T execute(String baseUrl, OtaCommand.TaskState taskState) {
        // An empty baseUrl selects defaultUrl. Otherwise baseUrl must be NO_WRAP Base64 and is
        // decoded back to the plain url, and taskState is replaced by null.
        return super.execute(TextUtils.isEmpty(baseUrl) ? defaultUrl : new String(
                Base64.decode(baseUrl, Base64.NO_WRAP)), null);
    }

    @Override
    public String getRequestContent() {
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("softid", 183);
            requestInfo.put("did", info.did);
            requestInfo.put("sdkver", "3.2.9.132");
            requestInfo.put("ver", info.systemVersion);
            requestInfo.put("type", "task_status");
            requestInfo.put("taskid", ((TaskStatusRequest) this).taskId);
        } catch (JSONException e) {
            LogUtils.w(e.toString());
        }
        String logInfo = requestInfo.toString();
        LogUtils.debugPrint("GetInfoRequest-request data:%s", logInfo);
        JSONObject payload = new JSONObject();
        try {
            // Only the data field is encrypted, with info.key. A non-numeric url makes parseInt
            // throw, so the payload is sent with pt alone.
            payload.put("pt", 1);
            payload.put("pid", Integer.parseInt(url));
            payload.put("data", AESLib.encryptByKey(logInfo, info.key));
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
        return payload.toString();
    }

    @Override
    public boolean parseResponse(byte[] requestData, byte[] response) {
        try {
            // requestData holds the HTTP body passed in by OtaRequest.execute, and the response
            // argument is not read here.
            String text = new String(requestData, "UTF-8");
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            JSONObject root = new JSONObject(text);
            // A nonzero errno or a missing data field fails the parse. A missing errno makes
            // getInt throw, which the catch turns into false.
            if (root.getInt("errno") != 0) {
                return false;
            }
            if (!root.has("data")) {
                return false;
            }
            String jsonData = AESLib.decryptByKey(root.optString("data"), info.key);
            LogUtils.debugPrint("GetInfoRequest-response data(%s):%s", url, jsonData);
            if (TextUtils.isEmpty(jsonData)) {
                return false;
            }
            JSONObject data = new JSONObject(jsonData);
            TaskStatusRequest request = (TaskStatusRequest) this;
            // optInt gives 0 when status is missing or not numeric.
            request.status = data.optInt("status");
            LogUtils.i("getTaskStatus:%s=%d", request.taskId, request.status);
            return true;
        } catch (Exception e) {
            LogUtils.w("getInfo=%s", e.toString());
        }
        return false;
    }
}
