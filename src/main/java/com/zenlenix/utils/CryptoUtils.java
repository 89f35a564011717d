/*
 * Converts between bytes and uppercase hex, encrypts and decrypts with AES using the provider's
 * default mode and padding, and derives a 24-byte key from an MD5 hex digest through hexToBytes.
 */
package com.zenlenix.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密
 */
public class CryptoUtils {

	/**
	 * 字节转16进制
	 */
	@NonNull
	public static String bytesToHex(@Nullable byte[] bytes) {
		if (bytes == null) return "";
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (byte b : bytes) {
			appendHexByte(sb, b);
		}
		return sb.toString();
	}
	private static void appendHexByte(@NonNull StringBuffer sb, byte b) {
		// Writes the high nibble, then the low one; masking after the shift keeps negative bytes
		// in range, e.g. -1 gives (-1 >> 4) & 0xf = 15, so "FF".
		sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xf))
				.append("0123456789ABCDEF".charAt(b & 0xf));
	}


	/**
	 * 16进制转字节
	 */
	@NonNull
	public static byte[] hexToBytes(@NonNull String hex) {
		// An odd-length string drops its last character. Each pair parses to 0..255, and byteValue
		// wraps the upper half, so "FF" gives 255 and then -1; a non-hex pair throws
		// NumberFormatException.
		byte[] bs = new byte[hex.length() / 2];
		for (int i = 0; i < bs.length; ++i) {
			bs[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return bs;
	}


	/**
	 * aes加密
	 * @param key   密钥
	 * @param data  要加密的数据
	 */
	@NonNull
	public static byte[] encryptAes(@NonNull byte[] key, @NonNull byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The key must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
		SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
		return cipher.doFinal(data);
	}

	@NonNull
	public static byte[] decryptAes(@NonNull byte[] key, @NonNull byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeyspec);
		return cipher.doFinal(data);
	}


	/**
	 * A 24-byte DESede key: the MD5 of base key and nonce, followed by its first 8 bytes again.
	 */
	@NonNull
	public static byte[] buildKey(@NonNull String baseKey, @NonNull String nonce) {
		byte[] key = new byte[24];
		// Relies on the digest decoding to at least 16 bytes; a shorter result makes arraycopy
		// throw.
		byte[] md5 = hexToBytes(HashUtils.md5(baseKey + nonce));
		System.arraycopy(md5, 0, key, 0, 16);
		System.arraycopy(md5, 0, key, 16, 8);
		return key;
	}

	/**
	 * Encrypts with the named algorithm (its default mode and padding); empty when it fails.
	 */
	@NonNull
	public static byte[] encrypt(@NonNull byte[] data, @NonNull byte[] key, @NonNull String algorithm) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Any failure, such as an unknown algorithm or a bad key length, yields a zero-length
			// array, so callers must check the length rather than catch.
			return new byte[0];
		}
	}

}
