package com.baidu.duer.superapp.core.privacy.bean;

/** Gateway answer with functions the privacy shield forbids (internal/privacy/checkForbidden). */
public class GetPrivacyForbidenOutput extends GatewayOutput {
}
