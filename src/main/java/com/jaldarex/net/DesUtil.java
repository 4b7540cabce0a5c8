/*
 * Turns protocol text into encrypted Base64 and back with one fixed DES key. Each call builds its
 * own cipher, and both directions return null instead of throwing when anything fails, so callers
 * must check for null.
 */
package com.jaldarex.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The request/response protocol's DES: DES/ECB/PKCS5Padding over UTF-8, carried as Base64 (no line breaks).
 */
public class DesUtil
{
	private static final String KEY = "jaldarex";

	/**
	 * A new Cipher is made per call because a Cipher object keeps state between calls and is not
	 * meant to be shared across threads.
	 */
	private static Cipher cipher(int mode) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}

	public static String desCrypto(String text)
	{
		try
		{
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e)
		{
			Log.e("DES encrypt failed: " + e);
			return null;
		}
	}

	public static String decrypt(String text)
	{
		try
		{
			// Malformed Base64, a wrong key or bad padding all throw inside the try and end as
			// null.
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			Log.e("DES decrypt failed: " + e);
			return null;
		}
	}
}
