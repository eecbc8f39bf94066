/*
 * Stand-in for the Mobclix SDK's Base64 helper; hands on to Android's Base64.
 */
package com.mobclix.android.sdk;

public class Base64 {
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
