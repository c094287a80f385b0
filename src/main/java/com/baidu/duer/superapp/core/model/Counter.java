/*
 * Mutable int holder, letting code share and update one count by reference.
 */
package com.baidu.duer.superapp.core.model;

public class Counter {

	public int value;

	public Counter(int value) {
		this.value = value;
	}
}
