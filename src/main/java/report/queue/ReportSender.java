/*
 * Uploads queued report batches over HTTP. The constructor picks and Base64-decodes the endpoint,
 * opens the shared "report" queue and passes the "rpt_cache" file with that queue to
 * OtaUtils.scheduleFileTask. sendAll peeks the queue head, hands it to sendOne and continues after
 * a random pause while uploads succeed. sendOne encrypts and posts the batch, popping the head
 * once the server has answered, whether it accepted or rejected it.
 */
package report.queue;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.loglib.LogUtils;
import com.baidu.otaso.lib.AESLib;
import com.baidu.sharememory.ShareMemory;
import com.baidu.sharememory.ShareQueue;

import java.io.File;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import proto.HttpConnection;
import proto.HttpRequest;
import org.json.JSONObject;
import report.url.UrlBuilder;
import ota.util.OtaUtils;

public class ReportSender {
    public final String url;
    public final ShareQueue queue;
    public final AtomicBoolean sending;

    public ReportSender() {
        sending = new AtomicBoolean(false);
        final Context context = OtaUtils.getAppContext();
        // The endpoint depends on OtaUtils.pendingCount: values 2 and 1 each select a fixed
        // encoded string, anything else uses OtaUtils.getEncodedString(); all three are decoded
        // below.
        boolean isUt = (OtaUtils.pendingCount == 2);
        boolean isTest = (OtaUtils.pendingCount == 1);
        String baseUrl = isUt ? "aHR0cDovLzEwLjIwNS4zNC4xMDo4MDAwL2FwaS9kZXZyZXBvcnQ=" : isTest ? "aHR0cDovLzEwLjIwNS4zNC4xMjo4MDg4L2FwaS9kZXZyZXBvcnQ=" : OtaUtils.getEncodedString();
        url = new String(Base64.decode(baseUrl, Base64.NO_WRAP));
        LogUtils.debugPrint("ReportLite:url=%s,test=%b,ut=%b", url, isTest, isUt);
        queue = ShareMemory.createQueue(context, "report", "REPORT", false);
        File fileWaitToBeLoad = new File(context.getCacheDir(), "rpt_cache");
        OtaUtils.scheduleFileTask(fileWaitToBeLoad, queue);
    }

    public final boolean sendAll() {
        if (queue.size() <= 0) {
            return true;
        }
        // Only one caller sends at a time; a concurrent call returns false right away without
        // touching the queue.
        if (sending.compareAndSet(false, true)) {
            String req = queue.top();
            while (req != null) {
                // Stops at the first batch that was not accepted, including one the server
                // rejected and sendOne already popped; sendAll still returns true.
                if (!sendOne(req)) {
                    LogUtils.w("report tried timeout");
                    break;
                } else {
                    try {
                        Random random = new Random(System.currentTimeMillis());
                        // nextInt(6) gives 0 to 5, so the pause is 2000 to 7000 ms in whole
                        // seconds.
                        int sleepTime = 2000 + random.nextInt(6) * 1000;
                        LogUtils.d("ReportLite:RandomSleepTime:%d ms", sleepTime);
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                req = queue.top();
            }
            sending.getAndSet(false);
            LogUtils.i("ReportLite:report over");
            return true;
        }
        return false;
    }

    public final boolean sendOne(String req) {
        boolean debugMode = OtaUtils.debugEnabled;
        String reportUrl = UrlBuilder.buildUrl(req, url);
        if (debugMode) {
            LogUtils.d("ReportLite:begin report,url=%s", reportUrl);
        }
        String rpt = AESLib.encrypt(req);
        // 0: accepted, -1: rejected by the server, 1: not delivered, stays in the queue
        int result = 1;
        if (TextUtils.isEmpty(rpt)) {
            LogUtils.w("ReportLite:report encrypt error");
        } else {
            if (debugMode) {
                LogUtils.w("ReportLite:report:dec=%s,enc=%s", req, rpt);
            }
            HttpConnection conn = null;
            try {
                conn = HttpConnection.create(reportUrl, "");
                conn.connectTimeout = 10000;
                conn.readTimeout = 6000;
                String host = OtaUtils.defaultValue;
                if (!TextUtils.isEmpty(host)) {
                    conn.headers.put("Host", host);
                }
                conn.body = rpt;
                // The status code is only logged; the outcome depends on the response text alone.
                int code = conn.execute(1, "POST");
                String message = ((HttpRequest) conn.transport).responseText;
                // An empty reply, like a thrown exception, leaves result at 1 so the batch stays
                // queued; any non-empty reply that is not JSON with errno 0 counts as rejected.
                if (!TextUtils.isEmpty(message)) {
                    result = -1;
                    try {
                        int errno = new JSONObject(message).getInt("errno");
                        if (errno != 0) {
                            LogUtils.w("ReportLite:report error:" + message);
                        }
                        result = errno == 0 ? 0 : -1;
                    } catch (Exception e) {
                        LogUtils.w("ReportLite:report error:%s,%s", message, e.toString());
                        e.printStackTrace();
                    }
                }
                LogUtils.d("ReportLite:report result:code=%d,msg=%s", code, message);
            } catch (Exception e) {
                LogUtils.w("ReportLite:report error:%s", e.toString());
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        }
        boolean ok = (result == 0);
        boolean remove = (result != 1);
        if (remove) {
            // Removes the head that sendAll just peeked, which holds because the sending flag
            // keeps other sendAll loops out.
            queue.pop();
        }
        if (!debugMode) {
            // Outside debug mode only the request length is logged, not its content.
            req = String.valueOf(req.length());
        }
        if (ok) {
            LogUtils.d("ReportLite:report success:" + req);
        } else {
            LogUtils.w("ReportLite:report failed:" + req);
        }

        return ok;
    }
}
