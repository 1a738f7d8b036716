/*
 * Draws a bank-card scanning overlay: shade over the screen, a clear card-shaped box with blue
 * corner marks, a hint line below the box and a scan line moving down the box. The box is fixed
 * once in initView from the display size, not from the view's measured size, and getGuide exposes
 * it. Each onDraw advances the line and asks for another redraw of the box area 10 ms later, so
 * the animation continues as long as drawing does.
 */
package com.gl365.android.merchant.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gl365.android.merchant.R;
import com.gl365.android.merchant.util.DisplayUtil;

/**
 * 扫描框效果
 */
public class IDScanView extends View {
    private int   mOrientation = 1;  // 当前屏幕状态 竖屏 or 横屏
    private Paint paint;
    private Rect  guidRect;
    private Rect mlineRect;
    private Drawable lineDrawable;
    /**
     * Pixel offset of the scan line below the box top; onDraw adds 5 per frame and wraps it back
     * to 0.
     */
    private int lineStep = 0;
    private String tipText;
    private int fontSize = 40;
    private int view_width;
    private int view_height;
    private Context mContext;

    public IDScanView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public IDScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public IDScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        paint     = new Paint();
        mlineRect = new Rect();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);
        lineDrawable = new BitmapDrawable(bmp);
        // Must be set before initSize, which divides by its length.
        tipText = "（请将银行卡放入框内，可自动扫描）";
        // Fills view_width and view_height for the box below; e.g. on a 1080×1920 display the box
        // spans 54 to 1026 across and starts at 384, and 972 × 0.63084 gives a height of 613, so
        // it ends at 997.
        initSize(context);
        // 中央矩形框：左右各留屏幕宽度的5%，顶部位于屏幕高度的1/5处，高度按卡片比例由框宽计算
        guidRect = new Rect(view_width*5/100, view_height/5, view_width*95/100, (int)(view_width*90/100*0.63084f)+(view_height/5));
    }

    private void initSize(Context context) {
        // 得到window服务
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕尺寸
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        view_width = size.x;
        view_height= size.y;
        // e.g. 1080 × 3 / 5 = 648, and dividing by the 17-character hint gives 38 with integer
        // division.
        fontSize = view_width*3/5/tipText.length();
    }

    /**
     * 刷新重绘界面
     *
     * @param  orientation 屏幕当前状态 竖屏 or 横屏
     */
    public void invalideView(int orientation) {
        mOrientation = orientation;
        invalidate();
    }

    /**
     * Returns the Rect itself in display pixels, so a caller that changes it moves the drawn box.
     */
    public Rect getGuide() {
        return guidRect;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = guidRect;
        if (frame == null)
            return;
        lineStep += 5;
        // The 4-pixel line is drawn only while it fits; with a 613-pixel box it appears at offsets
        // 5 to 605, and at 610 the counter resets and that frame draws no line.
        if (lineStep < (frame.bottom-frame.top-4)) {
            canvas.save();
            mlineRect.set(frame.left, frame.top+lineStep, frame.right, frame.top+4+lineStep);
            lineDrawable.setBounds(mlineRect);
            lineDrawable.draw(canvas);
            canvas.restore();
        } else {
            lineStep = 0;
        }
        // 画出中间扫描界面以外的阴影区域
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int lineWidth = 5;
        // Corner arms are 1/20 of the box width long and lineWidth thick, e.g. 972 / 20 = 48
        // pixels.
        int roundWidth =(frame.right - frame.left)/20;
        canvas.save();

        // 方框外阴影 Rect
        paint.setColor(Color.parseColor("#80000000"));
        // 顶部
        canvas.drawRect(0, 0, width, frame.top, paint);
        // 左边
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        // 右边
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        // 底部
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        //绘制四个角
        paint.setColor(Color.parseColor("#4291F0"));
        // Each corner is two rectangles forming an L, one along the top or bottom edge and one
        // along the side; the +1 makes each reach the box edge pixel.
        canvas.drawRect(frame.left,frame.top,frame.left + roundWidth + 1,frame.top + lineWidth + 1,paint);
        canvas.drawRect(frame.left,frame.top,frame.left + lineWidth + 1,frame.top + roundWidth + 1,paint);
        canvas.drawRect(frame.right - roundWidth,frame.top,frame.right + 1,frame.top + lineWidth + 1,paint);
        canvas.drawRect(frame.right - lineWidth,frame.top,frame.right + 1,frame.top + roundWidth + 1,paint);
        canvas.drawRect(frame.left,frame.bottom - lineWidth,frame.left + roundWidth + 1,frame.bottom + 1,paint);
        canvas.drawRect(frame.left,frame.bottom - roundWidth,frame.left + lineWidth + 1,frame.bottom + 1,paint);
        canvas.drawRect(frame.right - roundWidth,frame.bottom - lineWidth,frame.right + 1,frame.bottom + 1,paint);
        canvas.drawRect(frame.right - lineWidth,frame.bottom - roundWidth,frame.right + 1,frame.bottom + 1,paint);
        // 画扫描框下面的字
        if (tipText != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setTextSize(DisplayUtil.sp2px(mContext,12));
            // Moves the origin to the box's horizontal center, 60 pixels below its bottom, where
            // the centered text is then drawn.
            canvas.translate((frame.left + frame.width()/2), (frame.top+frame.height()+60));
            canvas.drawText(tipText, 0, 0, paint);
        }
        // Asks for another draw of the box area 10 ms later, which keeps the line moving for as
        // long as drawing continues.
        postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
