/*
 * Lets a request carry named string and file parts that MultipartHurlStack sends as multipart form
 * data.
 */
package com.cp.app.net;

import java.io.File;
import java.util.Map;

public interface MultipartParams {

	void addParam(String key, String value);

	void addFile(String key, File file);

	Map<String, String> getParams();

	Map<String, File> getFiles();

}
