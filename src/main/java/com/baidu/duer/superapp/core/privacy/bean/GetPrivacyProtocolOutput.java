package com.baidu.duer.superapp.core.privacy.bean;

/** Gateway answer with privacy-shield link (internal/privacy/info). */
public class GetPrivacyProtocolOutput extends GatewayOutput {
}
