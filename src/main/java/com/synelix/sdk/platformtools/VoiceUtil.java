/*
 * Stateless helpers for storage space, timestamps, MD5 digests and splitting key-value strings.
 */
package com.synelix.sdk.platformtools;

import android.os.Environment;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具方法：存储空间、时间戳、MD5、键值串
 */
public class VoiceUtil {

	/** 外部存储已挂载且可用空间不少于sizeMb兆 */
	public static boolean isAvaiableSpace(int sizeMb) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		// sizeMb is multiplied as a long, so 4096 MB becomes 4294967296 bytes without int
		// overflow.
		return Environment.getExternalStorageDirectory().getUsableSpace() >= sizeMb * 1024L * 1024L;
	}

	/** yyyyMMddHHmmss */
	public static String formatTimestamp(long time) {
		// Uses the default time zone; a new formatter per call avoids sharing SimpleDateFormat,
		// which is not thread-safe.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
	}

	/** 大写十六进制MD5 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two uppercase hex digits, 32 characters in all; a byte of -1
				// gives "FF" and 10 gives "0A".
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every failure, including a null text, surfaces as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** "key=value"中分隔符之后的部分；没有分隔符时返回原串 */
	public static String getLastwords(String text, String separator) {
		int index = text.indexOf(separator);
		// Splits at the first separator: ("tel=1=2", "=") gives "1=2".
		return index < 0 ? text : text.substring(index + separator.length());
	}
}
