/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as
 * lowercase hex, padding each byte to two digits for a 32-character result, or a 16-character
 * slice from its middle.
 */
package com.fenlanix.android.core.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String toMD5(String message) {
		StringBuffer md5value = new StringBuffer("");
		try {
			java.security.MessageDigest md5 = java.security.MessageDigest
					.getInstance("MD5");
			md5.update(message.getBytes());
			// 加密后的字节组
			byte[] digest = md5.digest();
			for (int i = 0; i < digest.length; i++) {
				int value = digest[i];
				// Java bytes are signed, so -1 becomes 255 here and prints as "ff".
				if (value < 0)
					value += 256;
				if (value < 16)
					md5value.append("0");
				// 变成Hex的String型
				md5value.append(Integer.toHexString(value));
			}

		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return md5value.toString();
	}

	public static String to16MD5(String message) {
		// Keeps characters 8 through 23 of the 32-character hex string.
		return toMD5(message).substring(8, 24);
	}

	public static String to32MD5(String message) {
		return toMD5(message);
	}
}
