/*
 * Wraps Glide for the app's image loading. Most methods turn a relative path into a full URL
 * through GameUtils.toFullUrl and fall back to the application context when none is given. They
 * then build RequestOptions with a placeholder, an error image, disk caching and a crop or
 * rounding transform, and either load into an ImageView or, in the blocking variants, return the
 * result. Several view loaders first check Session's isShowImg flag and, when images are switched
 * off, set the placeholder resource without making any request. Most URL-based loaders return
 * silently on an empty path.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.net.RoundedCornerTransform;
import com.zallalio.fbagame.view.RoundedCornerDrawable;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageLoader2 {
	public static final int smallDimension = 12;
	public static final int mediumDimension = 16;
	public static final int largeDimension = 16;

	public static final int loadingSizeLarge = 40;
	public static final int loadingSizeMedium = 32;
	public static final int loadingSizeSmall = 25;

	/**
	 * Caches both source and transformed data on disk and keeps the memory cache on. Every use in
	 * this class goes through clone(), so per-call placeholders and transforms never change this
	 * shared instance.
	 */
	public static final RequestOptions DEFAULT_OPTIONS;
	static {
		DEFAULT_OPTIONS = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.skipMemoryCache(false);
	}

	/** 加载图片，返回bitmap */
	public static Bitmap loadBitmap(final Context context,
			String url) {
		// Returns null for an empty URL, an interrupted wait or a failed load.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// context 为空时使用 App 的 context
		final Context realContext = (context == null) ? App.getContext()
				: context;

		try {
			// submit() with no size loads at original size, and get() blocks the calling thread
			// until decoding ends, so this call belongs on a background thread.
			final Bitmap it =
					Glide.with(realContext)
							.asBitmap()
							.load(url)
							.submit()
							.get();
			return it;

		} catch (InterruptedException e) {
			// Restores the interrupt flag that the interrupted wait cleared, so code further up
			// the thread can still see the interruption.
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			return null;
		}

	}

	/** 加载图片，返回drawable */
	public static Drawable loadDrawable(
			final Context context,String url) {

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// context 为空时使用 App 的 context
		final Context realContext = (context == null) ? App.getContext()
				: context;

		try {
			// Same blocking pattern and null results as loadBitmap, but the result is decoded as a
			// Drawable.
			final Drawable it =
					Glide.with(realContext)
							.asDrawable()
							.load(url)
						    .submit()
							.get();
			return it;

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			return null;
		}

	}

	/**
	 * 下载图片文件。 返回一个Future，可以在其它线程中得到 java.io.File文件。
	 */
	public static FutureTarget<File> downloadFile(
			final Context context, String url) {
		// Returns null for an empty URL. Otherwise the caller must call get() on the returned
		// future, off the main thread, to obtain the downloaded file.
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// context 为空时使用 App 的 context
		final Context realContext = (context == null) ? App.getContext()
				: context;

		// Integer.MIN_VALUE is Glide's original-size marker, so the file is fetched without any
		// resizing.
		return Glide.with(realContext)
				.asFile()
				.load(url)
				.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/** 加载图片 */
	public static void loadWithPlaceholder(String url,@DrawableRes int drawable,
			ImageView view) {
		// Adds a center crop and the given placeholder to a clone of DEFAULT_OPTIONS. No error
		// image is set, and the request is bound to the application instance.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);
		
		Glide.with(App.getInstance())
		.load(url)
		.apply(DEFAULT_OPTIONS.clone().transform(new CenterCrop())
		.placeholder(drawable))
		.into(view);
	}

	/**
	 * Uses the default header drawable as both placeholder and error image, with no rounding.
	 */
	public static void loadDefaultHeader(String url, ImageView imageView) {
		loadImage(null, url, R.drawable.default_header,
				R.drawable.default_header, imageView, false);
	}
	
	public static void loadRoundedImage(Context context, String path,
			int placeHolder, int errorHolder,
			ImageView imageView) {
		loadImage(context, path, placeHolder, errorHolder, imageView, true);
	}

	/**
	 * 加载网络图片
	 * @param path 图片url
	 * @param placeHolder 占位图，获取图片过程中显示的图片
	 * @param errorHolder 加载错误的图片
	 * @param imageView 加载图片需要显示的控件
	 * @param isRound 是否是圆角
	 */
	public static void loadImage(Context context, final String path,
			int placeHolder,int errorHolder,
			ImageView imageView,boolean isRound) {
		// An empty path returns before touching the view, so the view keeps whatever image it
		// already showed.
		if (TextUtils.isEmpty(path)){
			return;
		}
		if (context == null)
			context = App.getContext();
		String url = GameUtils.toFullUrl(path);

		// When images are switched off in the Session, only the placeholder is shown and no
		// request is made.
		if (!Session.getInstance().isShowImg()){
			imageView.setImageResource(placeHolder);
		}else {
			RequestOptions request = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(placeHolder)   //占位图，获取图片过程中显示的图片
					.error(errorHolder); //加载错误的图片

			// Rounding is added only when isRound is true, using RoundedCornerTransform with its
			// no-argument constructor.
			if (isRound) request=request.transform(new RoundedCornerTransform());

			Glide.with(context)
					.load(url)
					.apply(request)
					.into(imageView);
		}

	}
	
	public static void loadImageWithRadius(Context context, final String path,
			int errorHolder, ImageView imageView, int radius) {
		// Unlike loadImage, the path goes to Glide as given, without the empty check, the full-URL
		// step or the Session switch. radius goes to Glide's RoundedCorners, and the image is
		// decoded to fit 300x300 pixels with no placeholder.
		RequestOptions request2 = RequestOptions
				.bitmapTransform(new RoundedCorners(radius))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(300, 300) //设置加载图片的尺寸
				.error(errorHolder);  //加载错误的图片

		Glide.with(context)
				.load(path)
				.apply(request2)
				.into(imageView);
	}

	public static void loadImageNoOptions(Context context, final String path, ImageView imageView) {
		if (TextUtils.isEmpty(path)){
			return;
		}

		if (context == null) context = App.getContext();
		String url = GameUtils.toFullUrl(path);

		// An empty RequestOptions keeps Glide's own defaults: no placeholder, error image or
		// transform. The Session image switch is not consulted.
		RequestOptions request = new RequestOptions();

		Glide.with(context)
				.load(url)
				.apply(request)
				.into(imageView);
	}
	
	public static void loadImageOrRound(String path, int placeHolder, int errorHolder, ImageView imageView,boolean isRound){
		loadImage(null, path, placeHolder, errorHolder, imageView, isRound);
	}
	
	/**
	 * Rounded load that uses icon_default as both placeholder and error image.
	 */
	public static void loadRoundedDefaultImage(String path ,ImageView imageView){
		loadImage(null, path, R.drawable.icon_default, R.drawable.icon_default, imageView, true);
	}

	public static void loadRoundedWithBorder(Activity mContext, String path,
			int errorHolder, ImageView imageView) {
		// The corner radius is 5 dp converted to pixels for this Activity's density, and all four
		// corners are flagged for rounding.
		RoundedCornerDrawable corner = new RoundedCornerDrawable(mContext,
				DensityUtil.dipToPx(mContext, 5.0F));
		corner.setRoundCorners(true, true, true, true);

		// The error resource serves as the placeholder. No separate error image is set, and the
		// path is not expanded to a full URL.
		RequestOptions request = new RequestOptions()
				.placeholder(errorHolder)
				.transform(corner)
				.diskCacheStrategy(DiskCacheStrategy.ALL);

		Glide.with(mContext)
				.load(path)
				.apply(request)
				.into(imageView);
	}

	public static void loadTopRoundedImage(Activity context, String path,
			ImageView imageView) {
		RoundedCornerDrawable corner = new RoundedCornerDrawable(context,
				DensityUtil.dipToPx(context, 5.0F));
		// Only the first two corner flags are set. The bitmap then loads with just this transform:
		// no placeholder, error image or explicit cache strategy.
		corner.setRoundCorners(true, true, false, false);

		Glide.with(context)
				.asBitmap()
				.load(path)
				.apply(new RequestOptions().transform(corner))
				.into(imageView);
	}

	public static void loadImageIfEnabled(Context context, String path,
			int placeHolder, int errorHolder, ImageView imageView) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		String url = GameUtils.toFullUrl(path);

		if (context == null)
			context = App.getContext();

		if (!Session.getInstance().isShowImg()) {
			imageView.setImageResource(placeHolder);

		} else {
			// Same Session switch and full-URL handling as loadImage, but applies a center crop
			// instead of rounding.
			RequestOptions request = new RequestOptions()
					.placeholder(placeHolder) // 占位图，获取图片过程中显示的图片
					.error(errorHolder)  // 加载错误的图片
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL);

			Glide.with(context)
					.load(url)
					.apply(request)
					.into(imageView);
		}
	}
	
	public static void loadOvalImage(String path, int placeHolder,int errorHolder, ImageView imageView, int rx, int ry) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		String url = GameUtils.toFullUrl(path);
		// Always uses the application context, so the load is not tied to any Activity lifecycle.
		Context context = App.getContext();

		if (!Session.getInstance().isShowImg()) {
			imageView.setImageResource(placeHolder);

		} else {
			// rx and ry are passed unchanged to RoundedCornerTransform.
			RequestOptions request = new RequestOptions()
					.placeholder(placeHolder) // 占位图，获取图片过程中显示的图片
					.error(errorHolder)   // 加载错误的图片
					.transform(new RoundedCornerTransform(rx, ry))
					.diskCacheStrategy(DiskCacheStrategy.ALL);

			Glide.with(context)
					.load(url)
					.apply(request)
					.into(imageView);
		}
	}

	public static void loadDefaultImage(String path ,ImageView imageView){
		loadImage(null, path, R.drawable.icon_default, R.drawable.icon_default,
				imageView, false);
	}

	/**
	 * 加载Gif图片
	 */
	public static void loadGifImage(String url, ImageView view){
		// asGif makes the load fail, and so show the icon_default error image, when the source is
		// not a GIF.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		Glide.with(App.getInstance())
				.asGif()
				.load(url)
				.apply(DEFAULT_OPTIONS.clone()
				.placeholder(R.drawable.icon_default)
				.error(R.drawable.icon_default))
				.into(view);
	}

	/**
	 * 加载图片
	 */
	public static void loadPlainImage(String url, ImageView view) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// Same options as loadGifImage but without asGif, so both still and animated sources are
		// accepted.
		Glide.with(App.getInstance())
				.load(url)
				.apply(DEFAULT_OPTIONS.clone()
				.placeholder(R.drawable.icon_default)
				.error(R.drawable.icon_default))
				.into(view);
	}
	/**
	 * 加载圆角图片
	 * @param placeHolder 图片未加载时所显示的图片
	 * @param errorHolder 加载错误时的图片
	 */
	public static void loadResourceImage(Context context,
			int drawable, int placeHolder,
			int errorHolder, ImageView imageView) {

		// Loads a local drawable resource id instead of a URL. It still honours the Session switch
		// and rounds the image with RoundedCornerTransform.
		if (context == null)
			context = App.getContext();

		if (!Session.getInstance().isShowImg()) {
			imageView.setImageResource(placeHolder);

		} else {
			RequestOptions request = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(placeHolder) // 占位图，获取图片过程中显示的图片
					.error(errorHolder)  // 加载错误的图片
					.transform(new RoundedCornerTransform());

			Glide.with(context)
					.load(drawable)
					.apply(request)
					.into(imageView);
		}

	}

	/**
	 * 加载默认的icon，这里的占位图与错误图的资源都是本地资源
	 */
	public static void loadResourceDefault(@DrawableRes int drawable, ImageView imageView){
		// Decodes the resource as a GIF with no Session check, so a non-GIF drawable ends in the
		// icon_default error image.
		Glide.with(App.getContext())
				.asGif()
				.load(drawable)
				.apply(DEFAULT_OPTIONS.clone()
				.placeholder(R.drawable.icon_default)
				.error(R.drawable.icon_default))
				.into(imageView);
	}

	public static void loadRoundedRadius(String url, ImageView view,
			int roundingRadius) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// RoundedCorners takes roundingRadius in pixels; icon_default serves as both placeholder
		// and error image.
		Glide.with(App.getInstance())
				.load(url)
				.apply(DEFAULT_OPTIONS.clone()
				.transform(new RoundedCorners(roundingRadius))
				.placeholder(R.drawable.icon_default)
				.error(R.drawable.icon_default))
				.into(view);
	}
}
