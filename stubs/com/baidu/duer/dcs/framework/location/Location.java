// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework.location;

public class Location {
    public interface LocationHandler {
        String getCity();
    }
}
