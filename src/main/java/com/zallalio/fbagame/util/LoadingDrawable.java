/*
 * Builds a looping frame animation of four squares in a row, in which one enlarged, highlighted
 * square moves across the row and back. The constructor resolves the colours, then reads the
 * style-dependent sizes from dimension resources. It then draws six frames onto ARGB_4444 bitmaps
 * through one reused Canvas and adds each frame with the same duration. The getMinimum overrides
 * report fixed sizes chosen by style.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.zallalio.fbagame.R;

public class LoadingDrawable extends AnimationDrawable {
	private int highlightColor; // 高亮颜色
	private int defaultColor; // 默认颜色
	private int duration; // 默认帧刷新延迟毫秒数
	private int style; // 大小样式。 0: small; 1: medium; 2: large

	public static final int STYLE_SMALL = 0;
	public static final int STYLE_MEDIUM = 1;
	public static final int STYLE_LARGE = 2;

	private static final int DEFAULT_DURATION = 200;

	private static final int SMALL_HEIGHT = 54;
	private static final int SMALL_SPACING = 20;
	private static final int SPACE_UNIT = 12;

	private static final int MEDIUM_HEIGHT = 90;
	private static final int MEDIUM_SPACING = 40;

	private static final int LARGE_HEIGHT = 180;
	private static final int LARGE_SPACING = 4;

	public LoadingDrawable(Context context) {
		// Uses style 0, which is STYLE_SMALL, with the built-in colours and a 200 ms frame delay.
		this(context, 0, 0, 0, DEFAULT_DURATION);
	}

	@Override
	public int getMinimumHeight() {
		// Returns a constant chosen by style; an unknown style falls back to AnimationDrawable's
		// own minimum height.
		switch (style) {
		case STYLE_SMALL:
			return SPACE_UNIT;

		case STYLE_MEDIUM:
			return SMALL_SPACING;

		case STYLE_LARGE:
			return MEDIUM_SPACING;
		}
		return super.getMinimumHeight();
	}

	@Override
	public int getMinimumWidth() {
		switch (style) {
		case STYLE_SMALL:
			return SMALL_HEIGHT;

		case STYLE_MEDIUM:
			return MEDIUM_HEIGHT;

		case STYLE_LARGE:
			return LARGE_HEIGHT;
		}
		return super.getMinimumWidth();
	}

	public LoadingDrawable(Context context, int style, int highlightColor, int defaultColor, int duration) {
		Log.e("tester","LoadingDrawable");
		// 实例化内部变量
		this.style = style;

		// A highlightColor of 0 selects the built-in colours. Otherwise both arguments are treated
		// as colour resource ids, so defaultColor must also be a valid id.
		if (highlightColor == 0) {
			this.highlightColor = Color.parseColor("#80ff9600"); // 使用默认颜色
			this.defaultColor = Color.parseColor("#30000000");

		} else {
			this.highlightColor = context.getResources().getColor(highlightColor);
			this.defaultColor = context.getResources().getColor(defaultColor);
		}

		this.duration = duration;

		Resources res = context.getResources();
		Paint paint;
		Bitmap bmp;
		Canvas canvas;
		int i, j, startRow, w, h;
		float space, spaceH, spacing;

		// 设置动画循环播放
		setOneShot(false);

		switch (this.style) {
		case STYLE_LARGE:
			// spacing keeps the full space_large size, while space becomes half of it, the half
			// side of a plain square. spaceH is the half side of the highlighted square.
			space = res.getDimension(R.dimen.space_large);
			spacing = space;
			space = space / 2.0f; // 半边长
			spaceH = res.getDimension(R.dimen.space_large_h) / 2.0f;
			w = (int) res.getDimension(R.dimen.width_large);
			h = (int) res.getDimension(R.dimen.height_large);
			break;

		case STYLE_MEDIUM:
			space = res.getDimension(R.dimen.space_medium);
			spacing = space;
			space = space / 2.0f; // 半边长
			spaceH = res.getDimension(R.dimen.space_medium_h) / 2.0f;
			w = (int) res.getDimension(R.dimen.width_medium);
			h = (int) res.getDimension(R.dimen.height_medium);
			break;

		case STYLE_SMALL:
			space = res.getDimension(R.dimen.space_small);
			spacing = space;
			space = space / 2.0f; // 半边长
			spaceH = res.getDimension(R.dimen.space_small_h) / 2.0f;
			w = (int) res.getDimension(R.dimen.width_small);
			h = (int) res.getDimension(R.dimen.height_small);
			break;

		default:
			space = 0;
			spacing = 0;
			spaceH = 0;
			w = 0;
			h = 0;
		}

		paint = new Paint(); // 颜色画笔
		paint.setColor(this.highlightColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		Paint paint2 = new Paint();
		paint2.setColor(this.defaultColor);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);

		canvas = new Canvas();

		// 每一个图形的中心横坐标
		int x;
		int begin;

		// 6帧，位图创建失败时停止添加帧
		for (i = 0; i < 6;) {
			bmp = null;
			try {
				bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

			} catch (OutOfMemoryError e) {
			}

			if (bmp == null)
				break;

			// The single Canvas is pointed at each new bitmap in turn, so every frame keeps its
			// own pixels.
			canvas.setBitmap(bmp);
			canvas.drawColor(Color.TRANSPARENT);

			// 图形的纵向中心
			startRow = h / 2;

			// Highlight index per frame: i = 0..3 gives 0, 1, 2, 3; i = 4 gives 3 - 1 = 2; i = 5
			// gives 3 - 2 = 1. The highlight therefore bounces 0,1,2,3,2,1 before the loop starts
			// again at 0.
			if (i < 4)
				begin = i;
			else
				begin = 3 - (i % 3);

			x = 0;

			for (j = 0; j < 4; ++j) {
				if (j == 0) {
					// Square centres start at spacing plus half of it and step by twice spacing.
					// With spacing 10, the centres are 15, 35, 55 and 75 pixels.
					x = (int) (x + (spacing + space));
				} else {
					x = (int) (x + (spacing + spacing));
				}

				// The highlighted square uses the highlight paint and half side spaceH; the others
				// use the default paint and half side space.
				if (j == begin) {
					canvas.drawRect(x - spaceH, startRow - spaceH, x + spaceH, startRow + spaceH, paint);
				} else {
					canvas.drawRect(x - space, startRow - space, x + space, startRow + space, paint2);
				}
			}

			++i;
			canvas.save();

			addFrame(new BitmapDrawable(bmp), this.duration);
		}

	}

}
