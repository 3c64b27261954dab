/*
 * Provides the stateless helpers that the request and answer code rely on. They give an MD5 hex
 * digest for signs, AES over hex text, an HTML page whose hidden form posts itself on load, and a
 * form-encoded POST that returns the answer body. Every string becomes bytes as UTF-8, so both
 * sides of a sign or cipher must use exactly the same text.
 */
package com.pellavio.p2p.util;

import com.pellavio.p2p.dto.P2pHttpParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringEscapeUtils;

public class CommonUtil {

	/**
	 * MD5摘要
	 * 
	 * @param data
	 *            UTF-8编码的原文
	 * @return 32位小写十六进制
	 */
	public static String MD5(String data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return HexFormat.of().formatHex(md.digest(data.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * AES加密(ECB/PKCS5Padding)，密钥为key的16个字节
	 * 
	 * @return 十六进制密文
	 */
	public static String aesEncryptKey16(String data, String key) throws Exception {
		return HexFormat.of().formatHex(aes(Cipher.ENCRYPT_MODE, key)
				.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * AES解密，aesEncryptKey16的逆运算
	 * 
	 * @return 原文
	 */
	public static String aesDecryptKey16(String data, String key) throws Exception {
		// parseHex rejects input of odd length or with non-hex characters, and a wrong key
		// normally fails in doFinal on the padding check.
		return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(HexFormat.of().parseHex(data)),
				StandardCharsets.UTF_8);
	}

	private static Cipher aes(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes are used directly, so a 16-character ASCII key gives AES-128, and
		// a byte length other than 16, 24 or 32 makes init throw; ECB takes no IV, so equal input
		// always gives equal output.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}

	/**
	 * 生成自动提交的表单页面
	 * 
	 * @param url
	 *            表单提交地址
	 * @param params
	 *            "name=value"，在第一个'='处分开
	 * @return HTML
	 */
	public static String createForwardHtml(String url, String[] params) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"/></head>")
				.append("<body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"")
				.append(StringEscapeUtils.escapeHtml(url)).append("\">");
		for (String param : params) {
			// Only the first '=' splits, so "a=b=c" gives name a and value b=c; a param with no
			// '=' gives -1 here, and substring then throws.
			int i = param.indexOf('=');
			sb.append("<input type=\"hidden\" name=\"")
					.append(StringEscapeUtils.escapeHtml(param.substring(0, i)))
					.append("\" value=\"")
					.append(StringEscapeUtils.escapeHtml(param.substring(i + 1))).append("\"/>");
		}
		return sb.append("</form></body></html>").toString();
	}

	/**
	 * 以表单方式POST请求服务接口
	 * 
	 * @return 响应内容
	 */
	public static String excuteServiceRequest(String url, P2pHttpParam param) {
		// The four fields always go out in this order, and String.valueOf below sends a null value
		// as the text null rather than failing.
		String[][] fields = { { "merchant_id", param.getMerchantId() },
				{ "terminal_id", param.getTerminalId() },
				{ "requestParams", param.getRequestParams() }, { "sign", param.getSign() } };
		StringBuilder body = new StringBuilder();
		for (String[] field : fields) {
			body.append(body.length() == 0 ? "" : "&").append(field[0]).append("=")
					.append(URLEncoder.encode(String.valueOf(field[1]), StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// getInputStream throws IOException for an HTTP error status, which reaches the caller
			// as a RuntimeException like any connection failure.
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
