package com.baidu.duer.superapp.core.privacy.bean;

/** Gateway answer with which function-use tips are due. */
public class GetPrivacyFunctionUsingTipsOutput extends GatewayOutput {
}
