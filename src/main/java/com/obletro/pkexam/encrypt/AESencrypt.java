/*
 * Encrypts text with one AES key that is made on first use and kept in a static field, so every
 * later call in the process shares it. Because the method is static synchronized, calls run one at
 * a time and two threads cannot each make a key.
 */
package com.obletro.pkexam.encrypt;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES(GCM/NoPadding) 加密，密钥在进程内随机生成，每次加密用新的随机 IV，结果为 IV 加密文的 Base64
 */
public class AESencrypt {

	private static SecretKey key;

	/**
	 * 加密失败或内容为 null 时返回 null
	 */
	public static synchronized String getEncrypt(String content) {
		if (content == null) {
			return null;
		}
		try {
			if (key == null) {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(128);
				key = generator.generateKey();
			}
			// A fresh 12-byte IV on each call, because reusing an IV under the same key breaks
			// GCM's secrecy.
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(content.getBytes("UTF-8"));
			// Output is the IV followed by the ciphertext and its 16-byte tag; for example, 5
			// input bytes give 12 + 5 + 16 = 33 bytes before Base64.
			byte[] result = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, result, 0, iv.length);
			System.arraycopy(sealed, 0, result, iv.length, sealed.length);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
