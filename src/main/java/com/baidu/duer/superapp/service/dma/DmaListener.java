package com.baidu.duer.superapp.service.dma;

/**
 * Dma事件监听
 */
public interface DmaListener {
}
