/*
 * A scratch-card view: a mask copied from a background image covers a centred prize text, and
 * finger strokes erase the mask along their path. Each touch event extends one Path, redraws the
 * whole path onto the mask with a paint that makes pixels transparent, and invalidates. When the
 * finger lifts, a worker thread counts fully transparent mask pixels. Past half the area it sets
 * revealed, and onDraw stops drawing the mask. The mask is the background image's size and is
 * drawn at the view's origin, so touch coordinates map one to one onto mask pixels.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallalio.fbagame.R;

public class ScratchCardView extends View {
    private int lastX, lastY;
    private Path scratchPath;  // 刮刮路径
    private Bitmap backgroundBitmap;
    private Paint textPaint;  //画 文字  的画笔
    private Paint erasePaint; //画 橡皮檫 效果 的
    private Canvas maskCanvas; // 画在遮罩 bitmap 上的画布
    /**
     * Written by the worker thread and read in onDraw on the UI thread, hence volatile.
     */
    private volatile boolean revealed;
    private Rect textBounds; //存储 字符串  尺寸的
    private Bitmap maskBitmap; // 覆盖的 遮罩bitmap 用于覆盖底下的bitmap
    //你中的奖！！！
    private String prizeText = "恭喜您中奖啦!!";

    public ScratchCardView(Context context) {
        this(context, null);
    }

    public ScratchCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        textBounds = new Rect();
        scratchPath = new Path();
        //画 文字 的 画笔
        textPaint = new Paint();
        //消除锯齿
        textPaint.setAntiAlias(true);
        //设置颜色
        textPaint.setColor(Color.GREEN);
        // 画笔样式 填充
        textPaint.setStyle(Paint.Style.FILL);
        //设置画笔字体大小
        textPaint.setTextSize(30f);
        //获取 字符串  尺寸的
        textPaint.getTextBounds(prizeText, 0, prizeText.length(), textBounds);


        // 画 橡皮擦  的 画笔
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        //设置透明
        erasePaint.setAlpha(0);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStyle(Paint.Style.STROKE);
        //设置 画笔宽度
        erasePaint.setStrokeWidth(30f);
        // DST_IN keeps the mask only where the source is opaque. With alpha 0, every pixel under
        // the 30-pixel round stroke becomes fully transparent.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // 最终覆盖的 bitmap 和最底下的 背景图一样大小  最终 画这个bitmap
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.background);
        // ARGB_8888 gives the mask its own alpha channel, so erased pixels can become transparent.
        maskBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        //画最终画层
        maskCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
    }

    /**
     * The text is centred on the mask, not on the view. With a 400x200 mask and 180x30 text
     * bounds, x = 200 - 90 = 110 and the baseline y = 100 + 15 = 115.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 先画文字, 再画遮罩盖在上面
        canvas.drawText(prizeText, (this.maskBitmap.getWidth() / 2) - (this.textBounds.width() / 2), (this.maskBitmap.getHeight() / 2) + (this.textBounds.height() / 2), this.textPaint);
        if (!this.revealed) {
            // 画出 遮罩 bitmap 就可以看到背景图。。。
            canvas.drawBitmap(this.maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The path is never reset, so every stroke since creation is redrawn onto the mask on each
        // event. Redrawing areas already cleared changes nothing.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                //起始点
                scratchPath.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();

                lastX = x;
                lastY = y;
                //每次移动一下  画上
                scratchPath.lineTo(lastX, lastY);
                break;

            // Lifting the finger starts the area check on a new thread, so the pixel scan runs off
            // the UI thread.
            case MotionEvent.ACTION_UP:
                // 子线程计算 涂层面积
                new Thread(checkRevealTask).start();
                break;
            default:
                break;

        }
        // 画上去回去到 bitmap 上 所以这里需要这个画笔去 去清楚上面内容
        maskCanvas.drawPath(scratchPath, this.erasePaint);

        invalidate();
        // Returning true keeps the view receiving the MOVE and UP events of the gesture.
        return true;
    }

    private Runnable checkRevealTask = new Runnable() {
        @Override
        public void run() {
            // 获取覆盖层 的画面宽高
            int w = maskBitmap.getWidth();
            int h = maskBitmap.getHeight();
            int sumPixel = w * h;
            float sumPixelf = w * h;
            float transparentCount = 0f;

            //获取指定区域内的像素
            int[] pixels = new int[sumPixel];
            maskBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int index =  j * w + i;
                    // Only pixels whose whole ARGB value is 0 count as scratched; partly faded
                    // pixels at the stroke's edge do not.
                    if (pixels[index] == 0) {
                        transparentCount++;
                    }
                }
            }
            //计算 刮开的 面积大于 50
            if (transparentCount > 0f && sumPixelf > 0f && (int) (transparentCount * 100 / sumPixelf) > 50) {
                // The integer percentage must exceed 50. For a 100x100 mask, 5100 cleared pixels
                // give 51 and reveal the text; 5000 give exactly 50 and do not. The checks for
                // values above 0 keep an empty mask from dividing by zero. postInvalidate is used
                // because this runs off the UI thread.
                revealed = true;
                //不再画遮罩层, 重绘后文字显示出来
                postInvalidate();
            }
        }

    };
}
