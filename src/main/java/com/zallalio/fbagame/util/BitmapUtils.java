/*
 * Helpers that load a bitmap from a file path, check whether a stream, raw resource or file begins
 * with the GIF signature, test a path's extension for common image types, resize a bitmap to given
 * pixel dimensions and fill an avatar view. The methods are static and mostly independent.
 * isGifResource opens the raw resource and hands that stream to isGifStream. loadUserAvatar reads
 * the stored login JSON and the image-head URL from AppPrefs, then either passes a URL to
 * ImageLoader2 or falls back to the default header drawable.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.LoginInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 图片工具类
 *
 */
public class BitmapUtils {

	/**
	 * 通过文件路径加载图片
	 */
	public static Bitmap decodeFile(String imagePath) {
		// Returns null when the file does not exist or when opening or decoding throws, because
		// the exception is swallowed, so callers must null-check the result.
		Bitmap bm = null;
		File f = new File(imagePath);
		if (f.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				BitmapFactory.Options opts = new BitmapFactory.Options();

				// RGB_565 stores two bytes per pixel and has no alpha channel, so any transparent
				// areas of the source are lost.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				bm = BitmapFactory.decodeStream(fis, null, opts);

			} catch (Exception e) {

			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bm;
	}

	/**
	 * 判断是否为动态图
	 */
	public static boolean isGifResource(Context context, int resId) throws IOException{
		if (context != null){
			return isGifStream(context.getResources().openRawResource(resId));
		}
		return false;
	}


	/**
	 * 判断是否为动态图
	 */
	public static boolean isGifFile(File resId) throws IOException{
		if (resId.exists()){
			FileInputStream stream = new FileInputStream(resId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			// Only the first three characters are compared, case-insensitively, with "gif". A
			// short read leaves the remaining slots as zero chars, so the test then fails.
			char[] head = new char[3];
			if (reader.read(head) != -1){
				String result = new String(head);
				if ("gif".equalsIgnoreCase(result)) {
					reader.close();
					return true;
				}

			}
			reader.close();
		}

		return false;
	}
	/**
	 * 判断是否为GIF
	 */
	public static boolean isGifStream(InputStream inputStream) throws IOException{
		if (inputStream != null){
			// Closing the reader also closes the caller's stream, on both the true and the false
			// path.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			char[] head = new char[3];
			if (reader.read(head) != -1){
				String result = new String(head);
				if ("gif".equalsIgnoreCase(result)) {
					reader.close();
					return true;
				}

			}
			reader.close();
		}
		return false;
	}
	/**
	 * 判断文件是否为图片文件
	 */
	public static boolean isImageFile(String filePath) {
		boolean result = false;

		String extension = FileHelper.getExtension(filePath);

		result = "png".equalsIgnoreCase(extension)
				|| "jpg".equalsIgnoreCase(extension)
				|| "jpeg".equalsIgnoreCase(extension)
				|| "gif".equalsIgnoreCase(extension);

		return result;
	}

	/**
	 * 对Bitmap 图片进行缩放
	 */
	public static Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY) {
		int oldWidth = src.getWidth();
		int oldHeight = src.getHeight();
		Matrix matrix = new Matrix();
		// The arguments are target sizes in pixels, not factors. For a 100x50 bitmap with scaleX
		// 200 and scaleY 25, the matrix scales by 2.0 and 0.5 and gives a filtered 200x25 result.
		matrix.postScale(scaleX / oldWidth, scaleY / oldHeight);
		return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true);
	}

	/**
	 * Shows the logo from the saved login JSON when it is longer than one character. A null logo
	 * falls back to the saved image-head URL, and any missing or one-character value shows the
	 * default header drawable.
	 */
	public static void loadUserAvatar(Activity mContext, ImageView iv_head) {
		if (AppPrefs.getUserInfo(mContext) != null) {
			LoginInfo loginInfo;
			loginInfo = JsonUtils.fromJson(AppPrefs.getUserInfo(mContext), LoginInfo.class);
			if (loginInfo.getData().getLogo() != null) {
				if(loginInfo.getData().getLogo().length()>1){
					ImageLoader2.loadDefaultHeader(loginInfo.getData().getLogo(), iv_head);
				}else {
					iv_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_header));
				}
			} else {
				if (AppPrefs.getImageHeadUrl(mContext) == null) {
					iv_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_header));
				} else {
					if (AppPrefs.getImageHeadUrl(mContext).length() > 1) {
						ImageLoader2.loadDefaultHeader(AppPrefs.getImageHeadUrl(mContext), iv_head);
					} else {
						iv_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_header));
					}
				}
			}
		} else {
			iv_head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_header));
		}
	}
}
