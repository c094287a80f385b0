/*
 * Placeholder state with id "Idle", always finished, and doing nothing on enqueue, start or pause.
 */
package proto;

public class IdleState extends BaseTaskState {
    @Override
    public String getId() {
        return "Idle";
    }

    @Override
    public boolean isFinished() {
        return true;
    }
}
