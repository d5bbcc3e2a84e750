/*
 * Downloads one file over HTTP in two calls that must come in order. download opens the
 * connection, requires status 200, records the content length and picks a file name. downloadAll
 * then streams the body into the download subfolder of the cache directory, reports the cumulative
 * byte count to the progress listener, and closes the stream and connection at the end.
 */
package com.cp.app.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单个文件下载: download 连接源地址并取得文件长度, downloadAll 保存文件并报告进度
 */
public class FileDownloader
{
	private final Context context;
	private String sourceUrl;
	private String fileName;
	/**
	 * Taken from Content-Length; it is -1 when the server sends none.
	 */
	private int fileLength;
	private HttpURLConnection connection;
	private ProgressListener progressListener;

	public FileDownloader(Context context)
	{
		this.context = context;
	}

	/**
	 * 下载文件保存目录
	 */
	public String getSaveDirPath()
	{
		File dir = new File(DownloadManager2.getInstance(context).getCacheDirectory(), "download");
		// Creates the folder on each call if it is missing.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setProgressListener(ProgressListener progressListener)
	{
		this.progressListener = progressListener;
	}

	/**
	 * 连接源地址, 取得文件长度
	 * 
	 * @param url 远程源地址
	 * @param threadCount 下载线程数 (一个连接顺序下载)
	 */
	public void download(String url, int threadCount) throws IOException
	{
		sourceUrl = url;
		connection = (HttpURLConnection) new URL(url).openConnection();
		// Connecting waits up to 10 s, and each read waits up to 30 s.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			connection.disconnect();
			throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
		}
		fileLength = connection.getContentLength();
		// A name set through setFileName takes precedence; otherwise the last path segment is
		// used, for example /files/app.apk gives app.apk.
		if (fileName == null)
		{
			String path = new URL(url).getPath();
			fileName = path.substring(path.lastIndexOf('/') + 1);
		}
	}

	/**
	 * 保存全部内容, 每读一块报告一次已下载的字节数
	 */
	public void downloadAll() throws IOException
	{
		InputStream in = connection.getInputStream();
		OutputStream out;
		try
		{
			// If the target file cannot be opened, the input stream and connection are released
			// before the exception is rethrown.
			out = new FileOutputStream(getFilePath());
		}
		catch (IOException e)
		{
			try
			{
				in.close();
			}
			finally
			{
				connection.disconnect();
			}
			throw e;
		}
		try
		{
			byte[] buffer = new byte[8192];
			int size = 0;
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
				// size is a running total: reads of 8192, 8192 and 100 bytes report 8192, 16384
				// and 16484.
				size += n;
				if (progressListener != null)
				{
					progressListener.onProgress(size);
				}
			}
		}
		finally
		{
			out.close();
			in.close();
			connection.disconnect();
		}
	}

	public int getFileLength()
	{
		return fileLength;
	}

	public String getSourceUrl()
	{
		return sourceUrl;
	}

	public String getFilePath()
	{
		// Depends on fileName, which download fills in when it was not set beforehand.
		return getSaveDirPath() + "/" + fileName;
	}
}
