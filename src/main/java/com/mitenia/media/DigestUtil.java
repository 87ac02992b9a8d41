/*
 * Hashes a string's bytes, taken in the platform default charset, with a MessageDigest and returns
 * the digest as lowercase hex, two digits per byte.
 */
package com.mitenia.media;

import java.security.MessageDigest;

public class DigestUtil {
	public static String toHexDigest(String value) {
		String output = "";
		try {
			MessageDigest digester = MessageDigest.getInstance("");
			byte[] e = value.getBytes();
			digester.update(e);
			byte[] digest = digester.digest();
			for (int i = 0; i < digest.length; ++i) {
				// Masking to 0-255 keeps negative bytes from printing as ffffffxx, and single
				// digits get a leading zero, so 10 becomes 0a.
				int b = digest[i] & 255;
				String hex = Integer.toHexString(b);
				if (hex.length() == 1) {
					output = output + "0" + hex;
				} else {
					output = output + hex;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return output;
	}
}
