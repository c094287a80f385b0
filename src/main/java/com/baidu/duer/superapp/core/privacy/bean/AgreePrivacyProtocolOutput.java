package com.baidu.duer.superapp.core.privacy.bean;

/** Gateway answer with the result of agreeing to the privacy protocol. */
public class AgreePrivacyProtocolOutput extends GatewayOutput {
}
