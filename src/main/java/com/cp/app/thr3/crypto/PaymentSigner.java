/*
 * Builds payment order numbers from the current time plus a random suffix.
 */
package com.cp.app.thr3.crypto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付订单号工具。
 */
public class PaymentSigner {

	private static final Random RANDOM = new Random();

	/**
	 * 商户订单号：MMddHHmmss + 5位随机数，例如 121618305512345。
	 */
	public static String generateOutTradeNo() {
		String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		// The suffix is zero-padded to five digits, so nextInt returning 42 gives "00042" and
		// every result is 15 characters long.
		return time + String.format(Locale.US, "%05d", RANDOM.nextInt(100000));
	}
}
