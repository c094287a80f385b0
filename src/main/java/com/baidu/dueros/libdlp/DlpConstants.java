package com.baidu.dueros.libdlp;

/**
 * Base of the app's table of DLP namespaces and names.
 */
public class DlpConstants {
}
