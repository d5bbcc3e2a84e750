/*
 * Encrypts and decrypts UTF-8 strings with Triple-DES in CBC mode with PKCS5 padding, using a
 * fixed 8-byte IV. The key comes from a static field, so setKey must be called before encrypt or
 * decrypt. encrypt returns the ciphertext as Base64 text from Base64Codec, which includes its
 * spaces. decrypt decodes that text, skipping the spaces, before deciphering.
 */
package com.cp.app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
	private static String secretKey;
	private static final String IV = "62385508";
	private static final String CHARSET = "utf-8";

	/**
	 * 加密 (要加密的明文)
	 */
	public static String encrypt(String data) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {
		SecretKey deskey = null;
		// secretKey is read with the platform default charset; a null key throws
		// NullPointerException, and fewer than 24 key bytes make DESedeKeySpec throw
		// InvalidKeyException.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		deskey = keyfactory.generateSecret(spec);
		
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
		byte[] singtrail = cipher.doFinal(data.getBytes(CHARSET));
		
		return Base64Codec.encode(singtrail);
	}
	
	/**
	 * Though called on an instance, this sets the static key shared by every caller of encrypt and
	 * decrypt.
	 */
	public void setKey(String key){
		secretKey = key;
	}

	/**
	 * 解密 (要解密的密文)
	 */
	public static String decrypt(String html) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKey deskey = null;
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
		
		// Bad Base64 input makes Base64Codec throw a RuntimeException before the cipher is used.
		byte[] decryptd = Base64Codec.decode(html);
		
		byte[] decryptData = cipher.doFinal(decryptd);
		
		return new String(decryptData, CHARSET); // 返回字符串
	}

}
