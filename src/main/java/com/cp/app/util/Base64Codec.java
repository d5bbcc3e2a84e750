/*
 * Converts bytes to and from Base64 text with the standard alphabet and '=' padding. The encoder
 * writes a space after every 60 output characters, including a trailing one when the input length
 * is a multiple of 45 bytes. The decoder skips every character at or below a space, so it reads
 * that spaced output back. DesUtil uses this pair for its ciphertext.
 */
package com.cp.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	/** ENCODING TABLE **/
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte data[]) {
		StringBuffer sb = new StringBuffer(data.length * 3 / 2);

		int end = data.length - 3;
		int i = 0;
		int n = 0;

		while (i <= end) {
			// Masking with 0x0ff removes the sign of Java bytes; for bytes 0x4D 0x61 0x6E, d is
			// 0x4D616E, which gives indices 19, 22, 5, 46 and the text TWFu.
			int d = (data[i++] & 0x0ff) << 16 | (data[i++] & 0x0ff) << 8
					| (data[i++] & 0x0ff);

			sb.append(ALPHABET[(d >> 18) & 0x3f]);
			sb.append(ALPHABET[(d >> 12) & 0x3f]);
			sb.append(ALPHABET[(d >> 6) & 0x3f]);
			sb.append(ALPHABET[d & 0x3f]);

			n++;
			//每60个字符写入一个空格
			if (n >= 15) {
				n = 0;
				sb.append(" ");
			}
		}

		// Two bytes left give three characters and one '=', one byte gives two and '=='; empty
		// input gives an empty string.
		if (i == data.length - 2) {
			int d = (data[i++] & 0x0ff) << 16 | (data[i++] & 0x0ff) << 8;
			sb.append(ALPHABET[(d >> 18) & 0x3f]);
			sb.append(ALPHABET[(d >> 12) & 0x3f]);
			sb.append(ALPHABET[(d >> 6) & 0x3f]);
			sb.append("=");
		} else if (i == data.length - 1) {
			int d = (data[i++] & 0x0ff) << 16;
			sb.append(ALPHABET[(d >> 18) & 0x3f]);
			sb.append(ALPHABET[(d >> 12) & 0x3f]);
			sb.append("==");
		}

		return sb.toString();

	}
	

	/** DECODING TABLE **/
	private static int charToIndex(char c) 
			throws RuntimeException {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;

		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		// Padding maps to 0 so it adds only zero bits; any character outside the alphabet throws.
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + c);
		}
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		try {
			decodeInto(s,bos);
		}	catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes=bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err
					.println("Error while decoding BASE64: "
							+ ex.toString());
		}
		return decodedBytes;
	}

	private static void decodeInto(String base64Data,OutputStream os) throws IOException {
		int i = 0;
		final int length = base64Data.length();
		// 跳过开头的空白字符
		while(i<length && base64Data.charAt(i) <= ' ')
			i++;
		// Input that is empty or all whitespace writes nothing.
		if(i==length)
			return;
		// 每4个字符还原3个字节，跳过编码时插入的空格，'=' 为填充
		int[] quad = new int[4];
		int n = 0;
		int pad = 0;
		for (; i < length; i++) {
			char c = base64Data.charAt(i);
			if (c <= ' ')
				continue;
			if (c == '=')
				pad++;
			quad[n++] = charToIndex(c);
			if (n == 4) {
				// Each four significant characters rebuild 24 bits; one '=' seen keeps two bytes,
				// two keep one, and a final group of fewer than four characters is dropped.
				int d = quad[0] << 18 | quad[1] << 12 | quad[2] << 6 | quad[3];
				os.write((d >> 16) & 0xff);
				if (pad < 2)
					os.write((d >> 8) & 0xff);
				if (pad < 1)
					os.write(d & 0xff);
				n = 0;
			}
		}
	}
	

}
