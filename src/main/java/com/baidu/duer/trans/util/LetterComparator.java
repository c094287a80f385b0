package com.baidu.duer.trans.util;

import com.baidu.duer.trans.model.SortModel;

import java.util.Comparator;

/**
 * 对a~z列表排序
 * 用来做比较
 */
public class LetterComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel SortModel1, SortModel SortModel2) {
        // "@" sorts before every other letter and "#" sorts after them. All other letters use
        // plain String order.
        if (SortModel1.getLetter().equals(SortModel2.getLetter())) {
            return 0;
        }
        if (SortModel1.getLetter().equals("@") || SortModel2.getLetter().equals("#")) {
            return -1;
        } else if (SortModel1.getLetter().equals("#") || SortModel2.getLetter().equals("@")) {
            return 1;
        } else {
            return SortModel1.getLetter().compareTo(SortModel2.getLetter());
        }
    }


}
