/*
 * When run, it submits an IdleCommand for its key through the given CmdExecutor.
 */
package proto;

public class IdleTask implements Runnable {

    public final CmdExecutor executor;
    public final String key;

    public IdleTask(CmdExecutor executor, final String key) {
        this.executor = executor;
        this.key = key;
    }

    @Override
    public void run() {
        executor.execute(new IdleCommand(key, "", true));
    }
}
