/*
 * Declares the callbacks a voice handler uses to play, look up and unfavorite audio items shown on
 * the current page.
 */
package com.baidu.duer.superapp.core.webview.audiovoice;

import java.util.List;

public interface AudioController {
    void playAt(int actionType, int index);
    int getMaxCount();
    void removeFavorite(int index);
    boolean isFavoriteEnabled();
    boolean isIndexSelectable();
    List<String> getSearchWords();
    void playByName(String playName);
}
