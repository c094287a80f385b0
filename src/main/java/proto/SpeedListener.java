/*
 * Declares no methods, so implementers carry no required behavior.
 */
package proto;

public interface SpeedListener {

}
