/*
 * Static file and stream helpers. They read files, raw resources and streams into memory, write
 * app-private files, copy assets to disk or to the download cache, compute MD5 hex digests, and
 * download a URL into the external cache directory. Most methods catch failures, log them, and
 * return null, false or an empty string. copyAssetsDir, md5OfFile, md5OfFileHex and downloadFile
 * throw instead. copyAssetToCache and saveStreamToCache both go through copyStream, which closes
 * both streams itself.
 */
package com.cp.app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.cp.app.download.DownloadManager2;

import log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

	public static final String TAG = "FileUtils";

	/**
	 * Reads the whole file one byte at a time into memory. It returns null when the file can't be
	 * opened or a read fails, and the stream is closed in either case.
	 */
	public static byte[] readFileBytes(String file) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			int b;
			File f = new File(file);
			FileInputStream fis = new FileInputStream(f);
			try {
				while (true) {
					b = fis.read();
					if (b == -1)
						break;
					bos.write(b);
				}
			} catch (Exception e) {
				Logger.e(e);
				return null;
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
		return bos.toByteArray();
	}

	public static void writeInternalFile(String filename, int mode,
			byte[] data, Context context) {
		try {
			// mode goes straight to Context.openFileOutput (for example MODE_PRIVATE or
			// MODE_APPEND). Write and close errors are only logged, so callers get no failure
			// signal.
			FileOutputStream out = context.openFileOutput(filename, mode);
			try {
				out.write(data);
				out.flush();
			} catch (IOException exception) {
				Logger.e(exception);
			} finally {
				out.close();
			}
		} catch (IOException exception) {
			Logger.e(exception);
		}
	}

	public static byte[] readRawResource(int resId, Context context) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			int b;
			// Uses the same byte-by-byte copy as readFileBytes; an unknown resId or a read error
			// is logged and gives null.
			InputStream is = context.getResources().openRawResource(resId);
			try {
				while (true) {
					b = is.read();
					if (b == -1)
						break;

					bos.write(b);
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
		return bos.toByteArray();
	}

	/*
	 * Opens an internal file for input
	 */
	public static FileInputStream openInternalFile(Context context,
			String filename) {
		FileInputStream fis = null;

		try {
			// Returns null when the file does not exist; otherwise the caller owns the stream and
			// must close it.
			fis = context.openFileInput(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fis;
	}

	public static boolean copyAssetsDir(AssetManager mgr, String fromFile,
			String toFile) throws IOException {

		// Creates the destination directory tree first and returns false if it still does not
		// exist afterwards. An existing path that is not a directory throws IOException.
		File f = new File(toFile);
		if (!f.exists()) {
			f.mkdirs();
			if (!f.exists())
				return false;
		}

		if (f.exists()) {
			if (!f.isDirectory())
				throw new IOException("Irrlicht exists and is not a directory on SD Card");
		} else {
			f.mkdirs();
		}

		// COPY EVERYTHING FROM ASSETS
		String files[] = mgr.list(fromFile);

		// Open the asset files source
		for (String file : files) {
			// Each name listed under fromFile is copied to the same name under toFile with a 4 KB
			// buffer. Both streams close in finally blocks even if the copy throws.
			InputStream in = mgr.open(fromFile + "/" + file);
			try {
				// Open the destination file
				OutputStream out = new FileOutputStream(toFile + "/" + file);
				try {
					int read;
					byte[] buffer = new byte[4096];

					// Copy resource 2 dest
					while ((read = in.read(buffer)) > 0)
						out.write(buffer, 0, read);

					out.flush();
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			in = null;

		}
		return true;
	}

	public static boolean isExternalStorageMounted() {
		// compareTo returns 0 only when the state string equals MEDIA_MOUNTED exactly; every other
		// state gives false.
		return Environment.getExternalStorageState().compareTo(
				android.os.Environment.MEDIA_MOUNTED) == 0;
	}

	public static String md5String(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes() uses the platform default charset, so the hash of non-ASCII text depends
			// on that charset.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			BigInteger result = new BigInteger(1, messageDigest);
			// Signum 1 makes the digest positive, but toString(16) drops leading zeros. A digest
			// whose first byte is 0x0a therefore gives 31 characters, and the loop pads it back to
			// 32.
			String hashtext = result.toString(16);
			// Now we need to zero pad it if you actually want the full 32
			// chars.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
			return hashtext;
		} catch (NoSuchAlgorithmException e) {
			Logger.e(e);
		}

		return null;
	}

	public static String md5OfStream(InputStream in) {
		try {

			byte[] buffer = new byte[1024 * 4];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int read = 0;
			// Reads to the end of the stream in 4 KB chunks; the stream is left open for the
			// caller.
			while ((read = in.read(buffer)) != -1){
				digest.update(buffer, 0, read);
			}
			byte[] md5 = digest.digest();
			StringBuilder sb = new StringBuilder(32);
			/*
			 * Convert the 16 bytes of the hash to a 32 chars hexadecimal
			 * number:
			 */
			for (byte b : md5) {
				// Java bytes are signed, so the masks keep each nibble in 0–15. For 0xA5 (-91), b
				// >> 4 is -6, and & 0x0f gives 10 ('a'); b & 0x0f gives 5. Together they produce
				// "a5".
				sb.append(hexDigits[(b >> 4) & 0x0f]);
				sb.append(hexDigits[b & 0x0f]);
			}
			return sb.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lookup table indexed by nibble value 0–15, used by md5OfStream.
	 */
	private static char[] hexDigits = "0123456789abcdef".toCharArray();

	public static String md5OfFile(String name) throws FileNotFoundException {
		// A missing file throws FileNotFoundException to the caller. Read failures come back from
		// md5OfStream as null, and the finally block closes the file either way.
		InputStream in = new FileInputStream(name);
		try {
			return md5OfStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				Logger.e(e);
			}
		}
	}

	private static byte[] digestFile(String filename) throws IOException,
			NoSuchAlgorithmException {
		InputStream inputStream = new FileInputStream(filename);

		byte[] buf = new byte[1024];
		MessageDigest md = MessageDigest.getInstance("MD5");

		int bytesRead = 0;
		do {
			bytesRead = inputStream.read(buf);
			// The loop ends only on -1, and a zero-length read is skipped by the > 0 check.
			if (bytesRead > 0) {
				md.update(buf, 0, bytesRead);
			}
		} while (bytesRead != -1);
		inputStream.close();

		return md.digest();
	}

	public static String md5OfFileHex(String filename) throws IOException,
			NoSuchAlgorithmException {
		byte[] digest = digestFile(filename);
		String result = "";
		for (int i = 0; i < digest.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps a zero-padded pair. For
			// example, 0x0f becomes 0x10f, then "10f", then "0f".
			result += Integer.toString((digest[i] & 0xff) + 0x100, 16)
					.substring(1);
		}

		return result;
	}

	public static String readStreamToString(InputStream in) {
		try {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			// Reads byte by byte until -1, and toString() decodes with the platform default
			// charset. An IOException gives an empty string rather than null, and the stream is
			// not closed here.
			int value = in.read();
			while (value != -1) {
				bas.write(value);
				value = in.read();
			}
			return bas.toString();
		} catch (IOException e) {
			Logger.e(e);
		}

		return "";
	}
	
	public static InputStream openAsset(Context context, String path){
		try {
			return context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}

	public static String copyAssetToCache(Context context, String path) {
		String localPath = null;
		// The cache copy lives under the download cache directory, in /asset/ followed by the
		// asset path.
		File f = new File(DownloadManager2.getInstance(context).getCacheDirectory()
				+ "/asset" + "/" + path);
		File dir = new File(f.getAbsolutePath());
		if (dir.exists() || dir.mkdirs()) {
			InputStream assetIS = openAsset(context, path);
			if (assetIS != null) {
				try {
					// The asset stream's available() count is compared with the cached file's
					// length, which is 0 when the file is missing. A different size deletes the
					// file and copies it again; an equal size keeps the existing copy and only
					// closes the asset stream.
					if (assetIS.available() != f.length()) {
						if (f.exists()) {
							f.delete();
						}
						// copyStream closes both streams; when it fails, localPath stays null.
						if (!copyStream(assetIS, new FileOutputStream(f))) {
							return localPath;
						}
					} else {
						assetIS.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return localPath;
				}
				// The absolute path is returned whether the file was freshly copied or reused.
				localPath = f.getAbsolutePath();
			}
		}
		return localPath;
	}
	
	/**
	 * 
	 * @param context
	 * @param in
	 * @param path	uniq key
	 * @return
	 */
	public static String saveStreamToCache(Context context, InputStream in, String path){
		String localPath = null;
		// Uses the same size comparison and copy as copyAssetToCache, but the file sits directly
		// under the cache directory with path as its unique name. A null stream returns null.
		File f = new File(DownloadManager2.getInstance(context).getCacheDirectory()
				+ "/" + path);
		if (in != null) {
				try {
					if (in.available() != f.length()) {
						if (f.exists()) {
							f.delete();
						}
						if (!copyStream(in, new FileOutputStream(f))) {
							return localPath;
						}
					} else {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return localPath;
				}
				localPath = f.getAbsolutePath();
			}
		return localPath;
	}
	
	/**
	 * 
	 * @param in
	 * @param out
	 * @return whether copy is okay.
	 */
	public static boolean copyStream(InputStream in, FileOutputStream out){
		try{
			int total = 0;
			int read;
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until the end of the stream. Input and output are then closed
			// in separate try blocks, so a failing close on one still lets the other close.
			while ((read = in.read(buffer)) != -1) {
				total += read;
				out.write(buffer, 0, read);
			}
			if (in != null) {
				try {
					in.close();
				}catch(Exception e ){
					e.printStackTrace();
				}
				in = null;
			}
	
			if (out != null) {
				try {
					out.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				out = null;
			}
			return true;
		}catch (Exception e){
			// After a read or write error, both streams are still closed, each in its own try, and
			// false is returned.
			e.printStackTrace();
			try {
				in.close();
			}catch(Exception e2){
				e2.printStackTrace();
			}
			try {
				out.close();
			}catch(Exception e2){
				e2.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Download file to external cache dir, saved under the given local name.
	 * @param context
	 * @param remotepath
	 * @param localpath
	 */
	public static void downloadFile(Context context, String remotepath,
			String localpath) throws IOException {

		// Network and file errors propagate as IOException. The target is getExternalCacheDir()
		// plus "/" plus localpath, and both streams close in finally blocks.
		URL url = new URL(remotepath);
		URLConnection conn = url.openConnection();
		InputStream ins = conn.getInputStream();
		try {
			// Copies in 3 KB chunks until read returns -1.
			byte[] buffer = new byte[3072];
			OutputStream out = new FileOutputStream(context.getExternalCacheDir()
					+ "/" + localpath);
			try {
				while (true) {
					int read = ins.read(buffer);
					if (read == -1) {
						break;
					}
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			ins.close();
		}
	}

}
