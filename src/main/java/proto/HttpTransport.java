/*
 * Declares no methods; HttpConnection casts it to HttpRequest for every field access.
 */
package proto;

public interface HttpTransport {

}
