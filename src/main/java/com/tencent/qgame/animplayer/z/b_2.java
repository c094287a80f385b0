/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qgame.animplayer.z;

public final class b_2 {
}
