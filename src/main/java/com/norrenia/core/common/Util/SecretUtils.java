/*
 * Encrypts strings with DES or DESede and returns Base64 text, and decrypts DESede Base64 text
 * back to a string. The string encrypt overloads convert text and key to UTF-8 and pass them to
 * the private byte encrypt, which builds a DES key and cipher. The 3DES pair builds a DESede key
 * straight from the caller's bytes and uses the provider's default mode and padding.
 */
package com.norrenia.core.common.Util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtils {
	private static final String PASSWORD_CRYPT_KEY = "PASSWORD_CRYPT_KEY_PLACEHOLDER";
	private final static String DES = "DES";
	private final static String Algorithm = "DESede";
	private static final String ENCODE = "UTF-8";
	private static final String defaultKey = "KEY_HERE";

	/**
	 * 使用默认密钥加密
	 *
	 * @param src 数据源
	 * @return 返回Base64编码的加密数据
	 */
	public static String encrypt(String src) throws NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException {
		// Delegates with defaultKey, whose UTF-8 bytes go through the same DESKeySpec length rule
		// as any other key.
		return encrypt(src, defaultKey);

	}


	public static String encrypt(String src, String key) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
		byte[] bt = encrypt(src.getBytes(ENCODE), key.getBytes(ENCODE));
		// Base64.DEFAULT inserts a line break every 76 characters and ends with one, so callers
		// comparing or sending this text may need to strip them.
		return new String(Base64.encode(bt, Base64.DEFAULT), StandardCharsets.UTF_8);

	}


	/**
	 * 加密
	 *
	 * @param data 数据源
	 * @param key  密钥，长度至少8字节
	 * @return 返回加密后的数据
	 */
	private static byte[] encrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
		// 生成一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);
		// 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		// DESKeySpec uses only the first 8 key bytes and throws InvalidKeyException for fewer than
		// 8, so two keys sharing those 8 bytes encrypt identically.
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(DES);
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);

	}

	public static String encrypt3DES(byte[] dataByteArray, byte[] keyByteArray) throws Exception {
		// SecretKeySpec accepts a key of any length. A length DESede does not accept fails later,
		// in cipher.init, with InvalidKeyException.
		SecretKey secretKey = new SecretKeySpec(keyByteArray, Algorithm);

		Cipher cipher = Cipher.getInstance(Algorithm);

		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] result = cipher.doFinal(dataByteArray);
		// Produces the same Base64.DEFAULT form as encrypt, so decrypt3DES can read it back when
		// given the same key bytes.
		return new String(Base64.encode(result, Base64.DEFAULT), "UTF-8");

	}


	public static String decrypt3DES(String src, byte[] keyByteArray) throws Exception {
		SecretKey secretKey = new SecretKeySpec(keyByteArray, Algorithm);
		Cipher cipher = Cipher.getInstance(Algorithm);
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		// Base64.decode skips the line breaks that Base64.DEFAULT added. A wrong key or altered
		// text usually fails here with BadPaddingException.
		byte[] result = cipher.doFinal(Base64.decode(src.getBytes(ENCODE), Base64.DEFAULT));
		return new String(result, "utf-8");
	}


}
