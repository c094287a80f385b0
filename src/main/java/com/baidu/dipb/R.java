package com.baidu.dipb;

public final class R {

    private R() {
    }
}
