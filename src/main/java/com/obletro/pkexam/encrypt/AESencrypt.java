package com.obletro.pkexam.encrypt;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES(ECB/PKCS5Padding) 加密，密钥为包名的 MD5，结果为 Base64
 */
public class AESencrypt {

	private static final String KEY_SEED = "com.obletro.pkexam";

	/**
	 * 加密失败或内容为 null 时返回 null
	 */
	public static String getEncrypt(String content) {
		if (content == null) {
			return null;
		}
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
