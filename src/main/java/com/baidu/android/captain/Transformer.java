package com.baidu.android.captain;

/**
 * One step of a Mission: turns the previous step's result into this step's result.
 */
public interface Transformer<I, O> {
    O transform(I input);
}
