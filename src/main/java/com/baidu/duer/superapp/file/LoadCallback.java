package com.baidu.duer.superapp.file;

public interface LoadCallback {
}
