/*
 * Copies a photo the user picks from the gallery into a file under the external cache directory,
 * then reports it to the subclass. showPhotoPicker starts the picker with REQUEST_PICK_PHOTO.
 * onActivityResult copies the returned content stream into the file. Only after a complete copy
 * does it call onUriResult, onBitmapResult and onPhotoHandled, in that order. setCachePath has to
 * be called before the result arrives.
 */
package com.cp.app.widget.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cp.app.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片的基类：showPhotoPicker() 打开相册，选中的照片存为 getExternalCacheDir() + setCachePath 给出的路径，
 * 之后依次回调 onUriResult、onBitmapResult、onPhotoHandled。
 */
public abstract class PhotoHandleActivity extends BaseActivity {

	private static final int REQUEST_PICK_PHOTO = 0x3a1;

	private String cachePath;

	protected void setCachePath(String path) {
		this.cachePath = path;
	}

	protected void showPhotoPicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * 照片已保存到缓存文件。
	 */
	protected void onPhotoHandled() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, a cancelled pick, or a pick without a content Uri are
		// ignored.
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		// The path is built by plain string concatenation, so cachePath needs its own leading
		// separator.
		File file = new File(getExternalCacheDir() + cachePath);
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// read returns -1 at end of stream, which ends the loop. The inner finally
					// closes the file before the outer one closes the input.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure while opening or copying stops here, so none of the three callbacks
			// runs.
			e.printStackTrace();
			return;
		}
		onUriResult(uri);
		// decodeFile returns null when the copied file cannot be decoded, so onBitmapResult may
		// receive null.
		onBitmapResult(BitmapFactory.decodeFile(file.getPath()));
		onPhotoHandled();
	}

	protected abstract int getRequestId();

	protected abstract int getTitleId();

	protected abstract int getMenuId();

	protected abstract int getRightIconId();

	protected abstract void onBitmapResult(Bitmap bitmap);

	protected abstract void onUriResult(Uri uri);
}
