/*
 * Payload with no fields, registered as the payload class for NextPage directives.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.util.message.Payload;

public class NextPagePayload extends Payload {

}
