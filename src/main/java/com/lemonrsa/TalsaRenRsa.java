package com.lemonrsa;

import android.util.Base64;

import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the project's public key.
 */
public class TalsaRenRsa {
	// 项目公钥（X.509，Base64），私钥在服务器
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0ytqRQbgQcKOm60WFEo0RO3CmBA9Cm3es9a/UwLlnVxgdYcBV8DVjPZLRtmCDfaS5fhPv"
			+ "z4s0K3EOt1lS+DJF8NBSOoEOyqcVz7u/q5l+UXEsitvMZ6pQZ/Ah6Ykl8g6mmUdmSOedpOqtqh/N8m4hvQQ46Z7YJBCjDH7O4Y35ZQIDAQAB";

	public static String rsaEncrypt(String text) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			return "";
		}
	}
}
