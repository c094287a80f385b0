/*
 * Keeps one command channel per group key in a shared static map and tracks the commands admitted
 * to it. run drops a command that conflicts with any tracked one; otherwise it records it, marks
 * it queued, then calls execute and complete depending on the command's own checks. cancelMatching
 * cancels tracked commands with a given type and tag.
 */
package proto;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CmdChannel {

    public interface Listener {

    }

    public Listener listener;

    public static final Map<String, CmdChannel> channels = new HashMap<>();

    /**
     * Lookup and insert run under the class lock because the HashMap is not thread-safe, so each
     * key maps to exactly one channel instance.
     */
    public static CmdChannel forKey(final String key) {
        synchronized (CmdChannel.class) {
            CmdChannel channel = channels.get(key);
            if (channel == null) {
                channel = new CmdChannel(key);
                channels.put(key, channel);
            }
            return channel;
        }
    }

    public final String key;
    /**
     * Copy-on-write iteration works on a snapshot, so the loops in run and cancelMatching are not
     * disturbed when another thread adds a command.
     */
    public final List<OtaCommand> running = new CopyOnWriteArrayList<>();

    public CmdChannel(String key) {
        this.key = key;
    }

    public void run(OtaCommand cmdContext) {
        // A command that conflicts with one already running is dropped.
        for (OtaCommand ctx : running) {
            if (ctx.conflictsWith(cmdContext)) {
                LogUtils.w("[%s] is conflict with running [%s]", cmdContext.getType().toString(), ctx.getType().toString());
                return;
            }
        }
        running.add(cmdContext);
        cmdContext.queued = true;
        LogUtils.i("[%s] begin [%s][%d]", cmdContext.group, cmdContext.getType().toString(), running.size());
        if (cmdContext.canRunNow()) {
            cmdContext.execute();
        }
        // The two checks are independent, so one call may both execute and complete the same
        // command.
        if (cmdContext.canStart()) {
            cmdContext.complete();
        }
    }

    public void cancelMatching(String url, OtaCommand.CmdType type) {
        for (OtaCommand ctx : running) {
            if (ctx.getType().compareTo(type) == 0 && ctx.tag.compareTo(url) == 0) {
                ctx.cancel();
            }
        }
    }
}
