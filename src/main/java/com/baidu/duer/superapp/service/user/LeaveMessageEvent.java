/*
 * Event carrying one integer message count, set in the constructor and publicly mutable.
 */
package com.baidu.duer.superapp.service.user;

public class LeaveMessageEvent {

    public int msgNum;

    public LeaveMessageEvent(int msgNum) {
        this.msgNum = msgNum;
    }
}
