package proto;

import proto.SpeedListener;

/**
 * Holds the speed windows and the sleep value used by ProgressTask. A speedLimit of zero or below
 * means no limit. The fields are unsynchronized.
 */
public class SpeedStats {
    public final int maxLevel;
    public final int speedLimit;
    public final SpeedListener listener;

    public long sleepTime = 0;
    public long lastSpeedTime = 0;
    public long lastHeartbeatTime = 0;

    // bytes received since the last speed check (every 10 seconds)
    public int speedBytes = 0;

    // bytes received since the last heartbeat log (every 2 seconds)
    public int heartbeatBytes = 0;

    public SpeedStats(SpeedListener listener, int maxLevel, int speedLimit) {
        this.listener = listener;
        this.speedLimit = speedLimit;
        this.maxLevel = maxLevel;
    }
}
