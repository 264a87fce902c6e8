/*
 * Hashes the text with the platform MessageDigest and writes each digest byte as two hex digits.
 */
package cn.melvevex.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a string's UTF-8 bytes, as lower-case hex. */
public class Md5Util {

	public static String encodeByMd5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff prints negative bytes as 80 to ff instead of sign-extended. With
			// %02x padding, the 16 MD5 bytes always give 32 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
