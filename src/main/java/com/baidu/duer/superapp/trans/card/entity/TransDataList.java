/*
 * Plain holder for a list of TransData items, exposed as a public field.
 */
package com.baidu.duer.superapp.trans.card.entity;

import com.baidu.duer.superapp.trans.data.TransData;

import java.util.List;

public class TransDataList {
    public List<TransData> items;
}
