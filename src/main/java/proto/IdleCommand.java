/*
 * An IdleCmd command that conflicts with nothing, does no work when executed, and always reports
 * from canStart that it may start.
 */
package proto;

import com.baidu.otaplugin.commands.OtaCommand;

public class IdleCommand extends OtaCommand {
    public IdleCommand(String pid, String tag, boolean silence) {
        super(pid, tag, silence);
    }

    @Override
    public CmdType getType() {
        return CmdType.IdleCmd;
    }

    @Override
    public boolean conflictsWith(OtaCommand cmd) {
        return false;
    }

    @Override
    public void execute() {
    }

    @Override
    public boolean canStart() {
        return true;
    }
}
