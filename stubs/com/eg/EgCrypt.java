// Stand-in for the maker's com.eg.EgCrypt library, which no registry serves. It is not the maker's
// scheme: AES-GCM with a key derived from the crypt mode, written as one Base64 line.
package com.eg;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EgCrypt {

	private static int cryptMode = 1;

	public static void setCryptMode(int mode) {
		cryptMode = mode;
	}

	/**
	 * Returns Base64 of a random 12-byte IV followed by the AES-GCM cipher text of the UTF-8 text.
	 */
	public static String encrypt(String plain) throws Exception {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes("UTF-8"));
		byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
		System.arraycopy(sealed, 0, out, iv.length, sealed.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/**
	 * Returns the plain text of a value that encrypt made under the same mode; any other value,
	 * such as a plain password, is returned unchanged.
	 */
	public static String decrypt(String value) {
		try {
			byte[] in = Base64.getDecoder().decode(value);
			return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 12)).doFinal(in, 12, in.length - 12), "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private static Cipher cipher(int direction, byte[] iv) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(("EgCrypt stand-in mode " + cryptMode).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(direction, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
