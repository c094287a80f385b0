/*
 * An Interrupt command for one tag. It conflicts with nothing and may always start, and when
 * executed it asks the group's command channel to cancel that tag's Silence and then its Download
 * commands.
 */
package proto;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;

public class AbortDownloadTask extends OtaCommand {
    public AbortDownloadTask(String pid, String id) {
        super(pid, id, false);
    }

    @Override
    public CmdType getType() {
        return CmdType.Interrupt;
    }

    @Override
    public boolean conflictsWith(OtaCommand cmd) {
        return false;
    }

    @Override
    public void execute() {
        LogUtils.i("InterruptCmd:%s", tag);
        CmdChannel.forKey(group).cancelMatching(tag, CmdType.Silence);
        CmdChannel.forKey(group).cancelMatching(tag, CmdType.Download);
    }

    @Override
    public boolean canStart() {
        return true;
    }
}
