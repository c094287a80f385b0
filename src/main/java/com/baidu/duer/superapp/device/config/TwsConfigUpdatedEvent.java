/*
 * Empty marker posted by TwsConfigManager after each config fetch attempt completes.
 */
package com.baidu.duer.superapp.device.config;

public class TwsConfigUpdatedEvent {}
