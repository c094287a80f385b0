/*
 * Declares itself a TaskListener and adds no members of its own.
 */
package com.baidu.duer.superapp.core.impl;

import com.baidu.duer.superapp.task.TaskListener;

public class DlpNotifyProviderImpl implements TaskListener {

}
