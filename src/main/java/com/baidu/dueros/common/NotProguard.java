package com.baidu.dueros.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks classes and members that obfuscation must leave as they are (JSON beans).
 */
@Retention(RetentionPolicy.CLASS)
public @interface NotProguard {
}
