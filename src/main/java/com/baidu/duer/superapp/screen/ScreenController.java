/*
 * Pairs an openScreen call with a closeScreen call on one controller.
 */
package com.baidu.duer.superapp.screen;

public interface ScreenController {
    void openScreen();

    void closeScreen();
}
