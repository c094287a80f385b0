package com.baidu.duer.dma.utils;

/**
 * A screen that shows the DMA log lines (the debug pages' console), set with Logger.setUIPrinter.
 */
public interface IPrinter {
    void print(String line);
}
