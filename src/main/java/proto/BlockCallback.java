/*
 * Declares no methods, so it serves only as a type marker.
 */
package proto;

public interface BlockCallback {

}
