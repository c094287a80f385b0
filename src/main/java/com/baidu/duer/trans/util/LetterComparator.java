/*
 * Orders SortModel entries by their letter string. "@" always sorts first and "#" always sorts
 * last, and all other letters use natural String order.
 */
package com.baidu.duer.trans.util;

import com.baidu.duer.trans.model.SortModel;

import java.util.Comparator;

/**
 * 对a~z列表排序
 * 用来做比较
 */
public class LetterComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel first, SortModel second) {
        if (first.getLetter().equals(second.getLetter())) {
            return 0;
        }
        // Examples: "@" against "B" gives -1, "#" against "B" gives 1, and "@" against "#" gives
        // -1.
        if (first.getLetter().equals("@") || second.getLetter().equals("#")) {
            return -1;
        } else if (first.getLetter().equals("#") || second.getLetter().equals("@")) {
            return 1;
        } else {
            return first.getLetter().compareTo(second.getLetter());
        }
    }


}
