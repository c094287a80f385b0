/*
 * Empty marker interface typing the items CardController can make current.
 */
package com.baidu.duer.superapp.core.fragment.card;

public interface CardItem {
}
