package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.net.RoundedCornerTransform;
import com.zallalio.fbagame.view.RoundedCornerDrawable;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Static helpers that load images with Glide. Most of them skip an empty path, leaving the view
 * unchanged, and expand the path with GameUtils.toFullUrl.
 */
public class ImageLoader2 {
	public static final int smallDimension = 12;
	public static final int mediumDimension = 16;
	public static final int largeDimension = 16;

	public static final int loadingSizeLarge = 40;
	public static final int loadingSizeMedium = 32;
	public static final int loadingSizeSmall = 25;

	/**
	 * Shared options. Callers here always clone() them before adding per-call settings, so those
	 * additions never reach this shared instance.
	 */
	public static final com.bumptech.glide.request.g DEFAULT_OPTIONS;
	static {
		DEFAULT_OPTIONS = new com.bumptech.glide.request.g()
				.r(com.bumptech.glide.load.engine.h.a)
				.Y0(false);
	}

	/** 加载图片，返回bitmap */
	public static Bitmap loadBitmap(final Context context,
			String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// context 为空时使用 App 的 context
		final Context realContext = (context == null) ? App.getContext()
				: context;

		try {
			final Bitmap it =
					com.bumptech.glide.d_2.D(realContext)
							.l()
							.k(url)
							.Q()
							.get();
			return it;

		} catch (InterruptedException | ExecutionException e) {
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
			final Drawable it =
					com.bumptech.glide.d_2.D(realContext)
							.m()
							.k(url)
						    .Q()
							.get();
			return it;

		} catch (ExecutionException | InterruptedException e) {
			return null;
		}

	}

	/**
	 * 下载图片文件。 返回一个Future，可以在其它线程中得到 java.io.File文件。
	 */
	public static com.bumptech.glide.request.b_2<File> downloadFile(
			final Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		// context 为空时使用 App 的 context
		final Context realContext = (context == null) ? App.getContext()
				: context;

		return com.bumptech.glide.d_2.D(realContext)
				.n()
				.k(url)
				.q(Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/** 加载图片 */
	public static void loadWithPlaceholder(String url,@android.support.annotation.p int drawable,
			ImageView view) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);
		
		// Uses the application instance, so the request is not tied to the lifecycle of the view's
		// screen.
		com.bumptech.glide.d_2.D(App.getInstance())
		.k(url)
		.l(DEFAULT_OPTIONS.clone().d1(new com.bumptech.glide.load.resource.bitmap.l())
		.K0(drawable))
		.A(view);
	}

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
		if (TextUtils.isEmpty(path)){
			return;
		}
		if (context == null)
			context = App.getContext();
		String url = GameUtils.toFullUrl(path);

		if (!Session.getInstance().isShowImg()){
			imageView.setImageResource(placeHolder);
		}else {
			com.bumptech.glide.request.g request = new com.bumptech.glide.request.g()
					.r(com.bumptech.glide.load.engine.h.a)
					.K0(placeHolder)   //占位图，获取图片过程中显示的图片
					.B(errorHolder); //加载错误的图片

			// The result is assigned back so the transform stays on the options passed to the
			// request.
			if (isRound) request=request.d1(new RoundedCornerTransform());

			com.bumptech.glide.d_2.D(context)
					.k(url)
					.l(request)
					.A(imageView);
		}

	}
	
	/**
	 * Unlike the other loaders, the path is used as given, with no empty check, no toFullUrl and
	 * no Session check. The context must therefore be non-null and the path a full URL.
	 */
	public static void loadImageWithRadius(Context context, final String path,
			int errorHolder, ImageView imageView, int radius) {
		com.bumptech.glide.request.g request2 = com.bumptech.glide.request.g
				.e(new com.bumptech.glide.load.resource.bitmap.u(radius))
				.r(com.bumptech.glide.load.engine.h.a)
				.H0(300, 300) //设置加载图片的尺寸
				.B(errorHolder);  //加载错误的图片

		com.bumptech.glide.d_2.D(context)
				.k(path)
				.l(request2)
				.A(imageView);
	}

	/**
	 * Ignores the Session image setting and applies no placeholder or error image.
	 */
	public static void loadImageNoOptions(Context context, final String path, ImageView imageView) {
		if (TextUtils.isEmpty(path)){
			return;
		}

		if (context == null) context = App.getContext();
		String url = GameUtils.toFullUrl(path);

		com.bumptech.glide.request.g request = new com.bumptech.glide.request.g();

		com.bumptech.glide.d_2.D(context)
				.k(url)
				.l(request)
				.A(imageView);
	}
	
	public static void loadImageOrRound(String path, int placeHolder, int errorHolder, ImageView imageView,boolean isRound){
		loadImage(null, path, placeHolder, errorHolder, imageView, isRound);
	}
	
	public static void loadRoundedDefaultImage(String path ,ImageView imageView){
		loadImage(null, path, R.drawable.icon_default, R.drawable.icon_default, imageView, true);
	}

	/**
	 * Corner radius is 5dp. errorHolder goes into the same option that other methods here use for
	 * the placeholder. The path is not expanded with toFullUrl.
	 */
	public static void loadRoundedWithBorder(Activity mContext, String path,
			int errorHolder, ImageView imageView) {
		RoundedCornerDrawable corner = new RoundedCornerDrawable(mContext,
				DensityUtil.dpToPx(mContext, 5.0F));
		corner.setRoundCorners(true, true, true, true);

		com.bumptech.glide.request.g request = new com.bumptech.glide.request.g()
				.K0(errorHolder)
				.d1(corner)
				.r(com.bumptech.glide.load.engine.h.a);

		com.bumptech.glide.d_2.B(mContext)
				.k(path)
				.l(request)
				.A(imageView);
	}

	/**
	 * The path is used as given, without toFullUrl.
	 */
	public static void loadTopRoundedImage(Activity context, String path,
			ImageView imageView) {
		RoundedCornerDrawable corner = new RoundedCornerDrawable(context,
				DensityUtil.dpToPx(context, 5.0F));
		corner.setRoundCorners(true, true, false, false);

		com.bumptech.glide.d_2.B(context)
				.l()
				.k(path)
				.A(imageView);
	}

	/**
	 * Same rules as loadImage, without rounding: a null context falls back, and the Session
	 * setting gates the request.
	 */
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
			com.bumptech.glide.request.g request = new com.bumptech.glide.request.g()
					.K0(placeHolder) // 占位图，获取图片过程中显示的图片
					.B(errorHolder)  // 加载错误的图片
					.H()
					.r(com.bumptech.glide.load.engine.h.a);

			com.bumptech.glide.d_2.D(context)
					.k(url)
					.l(request)
					.A(imageView);
		}
	}
	
	/**
	 * Always loads through the application context; rx and ry go straight to
	 * RoundedCornerTransform.
	 */
	public static void loadOvalImage(String path, int placeHolder,int errorHolder, ImageView imageView, int rx, int ry) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		String url = GameUtils.toFullUrl(path);
		Context context = App.getContext();

		if (!Session.getInstance().isShowImg()) {
			imageView.setImageResource(placeHolder);

		} else {
			com.bumptech.glide.request.g request = new com.bumptech.glide.request.g()
					.K0(placeHolder) // 占位图，获取图片过程中显示的图片
					.B(errorHolder)   // 加载错误的图片
					.d1(new RoundedCornerTransform(rx, ry))
					.r(com.bumptech.glide.load.engine.h.a);

			com.bumptech.glide.d_2.D(context)
					.k(url)
					.l(request)
					.A(imageView);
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
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		com.bumptech.glide.d_2.D(App.getInstance())
				.o()
				.k(url)
				.l(DEFAULT_OPTIONS.clone()
				.K0(R.drawable.icon_default)
				.B(R.drawable.icon_default))
				.A(view);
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

		com.bumptech.glide.d_2.D(App.getInstance())
				.k(url)
				.l(DEFAULT_OPTIONS.clone()
				.K0(R.drawable.icon_default)
				.B(R.drawable.icon_default))
				.A(view);
	}
	/**
	 * 加载圆角图片
	 * @param placeHolder 图片未加载时所显示的图片
	 * @param errorHolder 加载错误时的图片
	 */
	public static void loadResourceImage(Context context,
			int drawable, int placeHolder,
			int errorHolder, ImageView imageView) {

		if (context == null)
			context = App.getContext();

		if (!Session.getInstance().isShowImg()) {
			imageView.setImageResource(placeHolder);

		} else {
			com.bumptech.glide.request.g request = new com.bumptech.glide.request.g()
					.r(com.bumptech.glide.load.engine.h.a)
					.K0(placeHolder) // 占位图，获取图片过程中显示的图片
					.B(errorHolder)  // 加载错误的图片
					.d1(new RoundedCornerTransform());

			com.bumptech.glide.d_2.D(context)
					.i(drawable)
					.l(request)
					.A(imageView);
		}

	}

	/**
	 * 加载默认的icon，这里的占位图与错误图的资源都是本地资源
	 */
	public static void loadResourceDefault(@android.support.annotation.p int drawable, ImageView imageView){
		com.bumptech.glide.d_2.D(App.getContext())
				.o()
				.i(drawable)
				.l(DEFAULT_OPTIONS.clone()
				.K0(R.drawable.icon_default)
				.B(R.drawable.icon_default))
				.A(imageView);
	}

	public static void loadRoundedRadius(String url, ImageView view,
			int roundingRadius) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		// 拼装完整的图片url地址
		url = GameUtils.toFullUrl(url);

		com.bumptech.glide.d_2.D(App.getInstance())
				.k(url)
				.l(DEFAULT_OPTIONS.clone()
				.d1(new com.bumptech.glide.load.resource.bitmap.u(roundingRadius))
				.K0(R.drawable.icon_default)
				.B(R.drawable.icon_default))
				.A(view);
	}
}
