/*
 * Holds one mutable static int state that starts at -1.
 */
package proto;

public final class TaskConstants {
    public static int state = -1;
}
