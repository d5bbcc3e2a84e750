// Stands in for the card reader on the audio jack (a device), a plain stand-in, not the reader's
// firmware: it hears the commands the phone plays (8-bit stereo F2F frames at 4000 bit/s, whitened
// with the paired seeds) and answers the KSN, device info, battery and swipe commands as the
// reader does, with F2F reply frames at 2000 bit/s that it plays back as 16-bit microphone
// samples in real time. Plugging it in or out sends the system's sticky headset broadcast.
package com.lorrerex.audio;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StandInReader {
	private static final int RATE = 44100;
	private static final double IN_CELL = RATE / 4000.0;
	private static final double OUT_CELL = RATE / 2000.0;
	private final Context context;
	private final byte[] ksn;
	private short[] reply = new short[0];
	private int replyPos;
	private boolean swipeEnabled;

	/** A reader whose key serial number is ksnHex (10 bytes). */
	public StandInReader(Context context, String ksnHex) {
		this.context = context;
		this.ksn = HexUtil.toBytes(ksnHex);
	}

	public void plugIn() {
		jack(1);
	}

	public void unplug() {
		jack(0);
	}

	private void jack(int state) {
		Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
		intent.putExtra("state", state);
		intent.putExtra("microphone", state);
		context.sendStickyBroadcast(intent);
	}

	/** A card swiped through the reader: read only while swiping is enabled. */
	public synchronized boolean swipe(String track2) {
		if (!swipeEnabled)
			return false;
		swipeEnabled = false;
		send(concat(new byte[] {52}, track2.getBytes(StandardCharsets.US_ASCII)));
		return true;
	}

	/** What the phone played (AudioTrack's 8-bit stereo PCM): each frame in it is answered. */
	public synchronized void played(byte[] pcm) {
		int level = 0, since = 0, shift = 0xFFFF, bits = 0, current = 0, expected = -1;
		boolean half = false, inFrame = false;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		for (int i = 0; i < pcm.length; i += 2) {
			int s = (pcm[i] & 0xFF) - 128;
			int newLevel = s > 50 ? 1 : s < -50 ? -1 : level;
			since++;
			if (newLevel == level)
				continue;
			level = newLevel;
			double cells = since / IN_CELL;
			since = 0;
			int bit;
			if (cells >= 0.3 && cells < 0.75 && half) {
				bit = 1;
			} else if (cells >= 0.3 && cells < 0.75) {
				half = true;
				continue;
			} else if (cells >= 0.75 && cells < 1.5 && !half) {
				bit = 0;
			} else {
				half = inFrame = false;
				shift = 0xFFFF;
				continue;
			}
			half = false;
			if (!inFrame) {
				shift = ((shift << 1) | bit) & 0xFFFF;
				inFrame = shift == 0x00D5;
				frame.reset();
				bits = 0;
				expected = -1;
				continue;
			}
			current = (current << 1) | bit;
			if (++bits % 8 != 0)
				continue;
			frame.write(current);
			current = 0;
			if (frame.size() == 2)
				expected = 3 + (((frame.toByteArray()[0] & 0xFF) << 8) | (frame.toByteArray()[1] & 0xFF));
			if (frame.size() == expected) {
				received(frame.toByteArray());
				inFrame = false;
				shift = 0xFFFF;
			}
		}
	}

	// one frame: count, whitened bytes, checksum
	private void received(byte[] f) {
		int n = f.length - 3;
		byte[] data = new byte[n];
		int[] keys = PacketCipher.keyStream(AudioConfig.getSeedOne(), AudioConfig.getSeedTwo(), n);
		int check = 0;
		for (int i = 0; i < n; i++) {
			data[i] = (byte) (f[2 + i] ^ keys[i]);
			check ^= data[i];
		}
		if (n == 0 || (byte) check != f[n + 2])
			return;
		int code = data[0] & 0xFF;
		if (code == 0x02)
			send(concat(new byte[] {2}, ksn));
		else if (code == 0x00)
			send(concat(new byte[] {0, 0}, "1.0.0".getBytes(StandardCharsets.US_ASCII)));
		else if (code == 0x09)
			send(concat(new byte[] {9}, "3.90".getBytes(StandardCharsets.US_ASCII)));
		else if (code == 0x07) {
			swipeEnabled = true;
			send(new byte[] {(byte) 0xF1, 7, 1, 0});
		} else
			send(new byte[] {(byte) 0xF1, (byte) code, 0, 0});
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	// queues a reply frame: 24 zero bits, sync, count, data, checksum, 8 zero bits, 30 ms of silence
	private void send(byte[] data) {
		int n = data.length;
		byte[] bytes = new byte[n + 4];
		bytes[0] = (byte) 0xD5;
		bytes[1] = (byte) (n >> 8);
		bytes[2] = (byte) n;
		int check = 0;
		for (int i = 0; i < n; i++) {
			bytes[3 + i] = data[i];
			check ^= data[i];
		}
		bytes[n + 3] = (byte) check;
		int bitCount = 24 + bytes.length * 8 + 8;
		short[] out = new short[(int) (bitCount * OUT_CELL) + RATE * 3 / 100];
		short level = 12000;
		int pos = 0;
		for (int i = 0; i < bitCount; i++) {
			int j = i - 24;
			int bit = j >= 0 && j < bytes.length * 8 ? (bytes[j / 8] >> (7 - j % 8)) & 1 : 0;
			level = (short) -level;
			for (; pos < (int) Math.round((i + 0.5) * OUT_CELL); pos++)
				out[pos] = level;
			if (bit == 1)
				level = (short) -level;
			for (; pos < (int) Math.round((i + 1) * OUT_CELL); pos++)
				out[pos] = level;
		}
		short[] joined = Arrays.copyOf(reply, reply.length + out.length);
		System.arraycopy(out, 0, joined, reply.length, out.length);
		reply = joined;
	}

	/** The microphone: n samples of the reply being played back, silence when there is none, in real time. */
	public int read(short[] buffer, int offset, int n) {
		try {
			Thread.sleep(n * 1000L / RATE);
		} catch (InterruptedException ignored) {
		}
		synchronized (this) {
			for (int i = 0; i < n; i++)
				buffer[offset + i] = replyPos < reply.length ? reply[replyPos++] : 0;
		}
		return n;
	}
}
