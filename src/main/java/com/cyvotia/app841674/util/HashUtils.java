/*
 * Returns the MD5 of a string's default-charset bytes as 32 lowercase hex digits, using one shared
 * digest that is created again if static setup failed.
 */
package com.cyvotia.app841674.util;

import com.cyvotia.app841674.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
	static MessageDigest md = null;
	static {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		}
	}
	
	public static String getMd5Hash(String input) {
		try {
			if (md == null) {
				md = MessageDigest.getInstance("MD5");
			}
			byte[] messageDigest = md.digest(input.getBytes());
			
			BigInteger number = new BigInteger(1, messageDigest);
			String md5 = number.toString(16);
			// BigInteger drops leading zeros, so a digest starting with byte 0x0a gives 31 digits
			// and gets one 0 prepended.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
			
			return md5;
		} catch (NoSuchAlgorithmException e) {
			ErrorHandler.handleException(e);
		}
		
		// Reached only when MD5 is unavailable; the input comes back unhashed.
		return input;
	}
}
