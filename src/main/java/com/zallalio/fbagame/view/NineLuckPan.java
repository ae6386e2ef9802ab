/*
 * Draws a three-by-three lucky-draw board and animates a highlight around it to a prize the server
 * picks. The eight outer cells form a clockwise ring around a centre "go" cell. A tap that starts
 * and ends inside the centre cell calls startLottery, and requestDoubleLuck runs the same flow
 * with a different request argument. Each flow sets isSpinning and asks ApiClient for a treasure
 * result. It turns the first result's id into a ring index and runs a ValueAnimator whose updates
 * call setPosition, so onDraw repaints the highlight. When the animation ends, the flag is
 * cleared, the stop cell becomes the next start, and a listener is told only if LotteryActivity is
 * on top.
 */
package com.zallalio.fbagame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LotteryActivity;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.TreasureResponse;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;

public class NineLuckPan extends View {

    /**
     * Set before the network request and cleared on failure, on a status other than "1", or when
     * the animation ends, so further taps or calls are ignored for the whole request and spin.
     */
    boolean isSpinning = false;
    Context context;
    private Paint paint;
    // 单元格尺寸
    private int cellSize;
    /**
     * Spin animator of startLottery; requestDoubleLuck uses luckAnimator instead, and
     * cancelAnimations stops both.
     */
    private ValueAnimator animator;
    // 线宽
    private float strokeWidth = 5;
    // 存储单元格矩形的容器
    private ArrayList<RectF> cellRects;
    /**
     * True only while a press that began inside the centre cell (index 8) is held; a release
     * counts as a tap only if this is set and the release is also inside that cell.
     */
    private boolean touchDown = false;
    /**
     * Prize pictures for ring cells 0 to 7; drawImages reads the first eight entries, so a shorter
     * list throws once it is set.
     */
    private ArrayList<Bitmap> images;
    /**
     * Prize names; drawLabels reads indexes 0 to 7 and the spin-end callback passes
     * labels.get(selected), so at least eight entries are needed. The centre cell draws its own
     * text.
     */
    private ArrayList<String> labels;
    private OnLuckPanEndListener endListener;
    float textHeight;//文字高度
    /**
     * Each spin advances laps * 8 cells plus the target index, so with 4 the highlight makes about
     * four full turns before it stops.
     */
    int laps = 4;//整圈数
    /**
     * Ring index (0 to 7) of the last result, replaced by the server id minus one on each
     * successful response.
     */
    int luckNum = 3;
    ValueAnimator luckAnimator;


    // 追踪当前选中单元索引
    private int selected = -1;
    /**
     * Start value of the next animation; set to luckNum when a spin ends so the new spin begins
     * from the cell where the last one stopped.
     */
    int lastPosition = 0;

    public NineLuckPan(Context context) {
        this(context, null);
    }

    public NineLuckPan(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The Context is kept because the spin flows cast it to
     * Activity for request tokens and use it for the top-activity check, so the view must live in
     * an Activity.
     */
    public NineLuckPan(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * Draws each ring cell's picture scaled to half the cell and placed 25 px above centre.
     * Example: cellSize 300 gives a 150x150 bitmap whose top-left is at (centreX-75, centreY-100).
     * The loop stops before index 8, the centre cell.
     */
    private void drawImages(Canvas canvas) {
        for (int i = 0; i < cellRects.size() - 1; i++) {
            RectF cell = cellRects.get(i);
            float centX = cell.centerX() - cellSize / 4;
            float centY = cell.centerY() - cellSize / 4 ;
            Bitmap img_bit = images.get(i);

            canvas.drawBitmap(Bitmap.createScaledBitmap(img_bit, cellSize / 2, cellSize / 2, false), centX, centY-25, null);
        }

    }

    /**
     * Index 8 always gets the go bitmap stretched over its rect. Ring cells are filled rounded
     * rects, with the one equal to selected in the highlight colour and the rest in the normal
     * colour. While selected is -1, no cell is highlighted.
     */
    private void drawCells(Canvas canvas) {
        for (int i = 0; i < cellRects.size(); i++) {
            RectF rect = cellRects.get(i);
            if (i == 8){
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_jb_lucky_go),
                        null, rect, null);
                continue;
            }
            paint.setColor(getResources().getColor(R.color.lucky_un));
            // 绘制选中单元格高亮
            if (selected == i) {
                paint.setColor(getResources().getColor(R.color.lucky_sl));
                canvas.drawRoundRect(rect, 50, 50, paint); // 圆角矩形
            }
            canvas.drawRoundRect(rect, 50, 50, paint); // 圆角矩形
        }
    }

    /**
     * Puts each label under its picture. The x offset centreX - cellSize/4 + width/4 + 5 lands
     * about 2.5 px right of centre, because ring cells are cellSize-10 wide. The centre cell
     * instead shows the per-spin coin cost from Constants.TREASURE, placed lower by the text
     * height.
     */
    private void drawLabels(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.luck_txt_red));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28f);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        for (int i = 0; i < cellRects.size(); i++) {
            RectF rect = cellRects.get(i);
            float centX = rect.centerX() - cellSize / 4;
            float centY = rect.centerY() - cellSize / 4 ;

            if (i!=8)
            canvas.drawText( labels.get(i), centX + rect.width() / 4 + 5f, centY + rect.height() / 2 + 20f, paint);
            else
                canvas.drawText( "（每次"+ Constants.TREASURE +"金币）", centX + rect.width() / 4 + 5f, centY + rect.height() / 2 + textHeight-10f, paint);
        }
    }

    /**
     * Runs from the constructor, so paint and the empty cell list exist before the first size
     * change or draw.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        cellRects = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
        if (images != null) {
            drawImages(canvas);
        }
        if (labels != null) {
            drawLabels(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cells are square and sized from the shorter side, so a 900x1200 view gets 300 px cells
        // and the board fills only its top-left 900x900.
        cellSize = Math.min(w, h) / 3;
        // Cleared first so the list holds exactly nine rects after layout instead of growing on
        // every resize.
        cellRects.clear();
        layoutCells();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (cellRects.get(8).contains(event.getX(), event.getY())){
                touchDown = true;
            }else{
                touchDown = false;
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tap fires only if the press started in the centre cell and ends there; moving
            // out and back in still counts.
            if(touchDown){
                if (cellRects.get(8).contains(event.getX(), event.getY())){
                    //点击抽奖
                    startLottery();
                }
                touchDown = false;
            }
        }
        return super.onTouchEvent(event);
    }

    public OnLuckPanEndListener getOnLuckPanAnimEndListener() {
        return endListener;
    }

    public ArrayList<Bitmap> getmImgs() {
        return images;
    }

    public int getmLuckNum() {
        return luckNum;
    }

    public ArrayList<String> getmLuckStr(){
        return labels;
    }

    /**
     * 停止动画
     */
    public void cancelAnimations() {
        // Cancelling an Android animator also calls its onAnimationEnd, so this clears isSpinning,
        // updates lastPosition and may still notify a listener.
        if (animator != null) {
            animator.cancel();
        }
        if (luckAnimator != null){
            luckAnimator.cancel();
        }
    }

    /**
     * Same flow as startLottery, but it sends "10" as the last request argument, keeps its
     * animator in luckAnimator, and hands the whole result list to the given listener instead of a
     * single cell.
     */
    public void requestDoubleLuck(OnLuckDoubleListener onLuckDoubleListener) {
        // Ignored while a request or a spin animation is running.
        if (isSpinning) return;
        isSpinning = true;
        ApiClient.getInstance(context).openTreasureMultiple(new ResponseCallback<TreasureResponse>(){

            @Override
            public void onFailure(String errorResponse) {
                isSpinning = false;
                BottomToast.showShort(context,errorResponse);
            }

            @Override
            public void onSuccess(TreasureResponse response) {
                BottomToast.showShort(context,response.getMsg());
                if(response.getStatus().equals("1")) {
                    // The server id is one-based; minus one gives the ring index 0 to 7 that
                    // layoutCells assigns clockwise from the top-left.
                    luckNum = response.getData().get(0).getId() - 1;
                    luckAnimator = ValueAnimator.ofInt(lastPosition, laps * 8 + luckNum).
                            setDuration(5000);
                    luckAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            // Modulo 8 wraps the running count onto the ring, so the centre cell
                            // is never highlighted.
                            setPosition(value % 8);
                        }
                    });
                    luckAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isSpinning = false;
                            lastPosition = luckNum;
                            // The result is delivered only while LotteryActivity is the top
                            // activity; otherwise nothing is reported after the spin.
                            if (onLuckDoubleListener != null && GameUtils.isTopActivity(context, LotteryActivity.class.getName())) {
                                onLuckDoubleListener.onDoubleResult(response.getData());
                            }
                        }
                    });
                    isSpinning = true;
                    luckAnimator.start();
                } else {
                    isSpinning = false;
                }
            }
        },GameUtils.buildRequestToken((Activity)context),"10");


    }

    public void setOnLuckPanAnimEndListener(OnLuckPanEndListener onLuckPanAnimEndListener) {
        this.endListener = onLuckPanAnimEndListener;
    }

    /**
     * Called on every animation frame; invalidate schedules onDraw so the new highlight shows.
     */
    public void setPosition(int position) {
        this.selected = position;
        // 通知重绘界面
        invalidate();
    }

    /**
     * Triggers a redraw; a null list makes onDraw skip the pictures.
     */
    public void setmImgs(ArrayList<Bitmap> mImgs) {
        this.images = mImgs;
        invalidate();
    }

    /**
     * Only stores the index; it does not move the highlight and is overwritten by the next
     * successful spin.
     */
    public void setmLuckNum(int mLuckNum) {
        this.luckNum = mLuckNum;
    }

    public void setmLuckStr(ArrayList<String> mLuckStr) {
        this.labels = mLuckStr;
        invalidate();
    }

    /**
     * Builds nine rects in ring order: 0-2 the top row left to right, 3 the right middle, 4-6 the
     * bottom row right to left, 7 the left middle and 8 the centre. Each rect is inset 10 px on
     * its left and bottom edges to leave gaps; with cellSize 300, cell 4 spans x 610-900 and y
     * 600-890.
     */
    private void layoutCells() {
        // 添加单元格矩形坐标信息
        for (int i = 0; i < 3; i++) {
            RectF rectF = new RectF(cellSize * i + 10, 0, cellSize * (i + 1), cellSize - 10);
            cellRects.add(rectF);
        }
        cellRects.add(new RectF(cellSize * 3 - cellSize + 10, cellSize , cellSize * 3 , cellSize * 2 -10));
        for (int i = 3; i > 0; i--) {
            RectF rectF = new RectF(cellSize * 3 - cellSize * (4 - i) + 10, cellSize * 2,cellSize * 3 -cellSize * (3-i) , cellSize * 3  - 10);
            cellRects.add(rectF);
        }
        cellRects.add(new RectF(10, cellSize, cellSize , cellSize * 2 -10));
        cellRects.add(new RectF(cellSize+10, cellSize, cellSize * 2 , cellSize * 2 -10));
    }

    /**
     * Receives the stop cell index, that cell's label and the type of the first server result.
     */
    public interface OnLuckPanEndListener {
        void onLuckFinished(int position,String num,String type);
    }

    /**
     * Receives the server's full result list from requestDoubleLuck.
     */
    public interface OnLuckDoubleListener{
        void onDoubleResult(ArrayList<TreasureResponse.LuckData> originResult);
    }

    /**
     * Called on a centre-cell tap or directly, and sends "1" as the last request argument. A
     * failure or a status other than "1" only clears isSpinning, so the board stays where it last
     * stopped.
     */
    public void startLottery(){
        if (isSpinning) return;
        isSpinning = true;
        // 开启属性动画，整型更新
        ApiClient.getInstance(context).openTreasureMultiple(new ResponseCallback<TreasureResponse>(){

            @Override
            public void onFailure(String errorResponse) {
                isSpinning = false;
                BottomToast.showShort(context,errorResponse);
            }

            @Override
            public void onSuccess(TreasureResponse response) {
                BottomToast.showShort(context,response.getMsg());
                if(response.getStatus().equals("1")) {
                    luckNum = response.getData().get(0).getId() - 1;
                    // Example: lastPosition 3 and id 6 give luckNum 5, so the value runs from 3 to
                    // 37 and the highlight lands on 37 % 8 = 5.
                    animator = ValueAnimator.ofInt(lastPosition, laps * 8 + luckNum).
                            setDuration(5000);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            setPosition(value % 8);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            isSpinning = false;
                            lastPosition = luckNum;
                            if (endListener != null && GameUtils.isTopActivity(context, LotteryActivity.class.getName())) {
                                // When the animation runs to completion, selected equals luckNum,
                                // so the label is that of the prize cell.
                                endListener.onLuckFinished(selected,labels.get(selected),response.getData().get(0).getType());
                            }
                        }
                    });
                    isSpinning = true;
                    animator.start();
                } else {
                    isSpinning = false;
                }
            }
        },GameUtils.buildRequestToken((Activity)context),"1");
    }

}
