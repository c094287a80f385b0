package com.baidu.commonlib.interfaces;

public interface IUpgradeListenerEx extends IUpgradeListener {
    boolean upgradeConfirm(int state);
}
