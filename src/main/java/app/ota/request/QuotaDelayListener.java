package app.ota.request;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.loglib.LogUtils;

/**
 * Result of the check that a quota delay re-runs: nobody waits for it, so it is only logged.
 */
public class QuotaDelayListener implements ICheckUpdateListener {
    public final QuotaDelayScheduler scheduler;

    public QuotaDelayListener(QuotaDelayScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        LogUtils.d("quotaDelayJob fail:%d,%s", errCode, errMsg);
    }

    @Override
    public void onSuccess(String jsonInfo) {
        LogUtils.d("quotaDelayJob done");
    }
}
