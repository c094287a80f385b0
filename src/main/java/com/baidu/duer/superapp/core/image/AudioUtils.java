/*
 * Turns little-endian 16-bit PCM bytes into samples, measures their level in decibels and maps a
 * level onto 0 to 1.
 */
package com.baidu.duer.superapp.core.image;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtils {

	public static short[] toShortArray(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		// An odd trailing byte is dropped by the integer division.
		short shorts[] = new short[bytes.length / 2];
		// read the bytes as little-endian 16-bit samples
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
		return shorts;
	}

	public static int minDb = 40;
	public static int maxDb = 90;

	public static double normalize(double decibels) {
		decibels = decibels - minDb;
		if (decibels < 0.0) {
			decibels = 0;
		}

		if (decibels > maxDb - minDb) {
			decibels = maxDb - minDb;
		}

		// With 40 and 90, 65 dB gives 25 / 50 = 0.5; under 40 gives 0, over 90 gives 1.
		return decibels / (maxDb - minDb);
	}

	public static double getDecibelsFromBytes(byte[] buffer, int length) {
		short[] shorts = toShortArray(buffer);
		// length counts bytes, so halving it gives the sample count.
		return getDecibelsFromShorts(shorts, 0, length / 2);
	}

	public static double getDecibelsFromShorts(short[] buffer, int offset, int length) {
		long sampleSum = 0;
		for (int i = offset; i < offset + length; i++) {
			sampleSum += buffer[i] * buffer[i];
		}
		// An all-zero window gives log10(0), negative infinity; length 0 gives NaN.
		return Math.log10((double) sampleSum / length) * 10;
	}
}
