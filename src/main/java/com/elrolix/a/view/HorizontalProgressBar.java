/*
 * Draws a horizontal bar from two asset images, a background track and a progress fill, each cut
 * into a square left cap, a stretchable middle and a square right cap. initView fixes the source
 * slices from the bitmap sizes, onMeasure and initRect place the destination rects from the
 * measured width, and setProgress moves the fill's middle and end cap. onDraw then blits the six
 * pieces. The view's height is the background bitmap's height, and the fill is centred vertically
 * inside it.
 */
package com.elrolix.a.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elrolix.a.tool.ChooseLog;

import java.io.InputStream;

public class HorizontalProgressBar extends View
{
    // 默认
    private int padding = 0;
    /**
     * mHeight is always the background bitmap height, whatever height the parent offers.
     */
    private int mHeight, mWidth;
    private int mBgWidth, mBgHeight;
    private int mProgressWidth, mProgressHeight;
    /**
     * The fill length is progress / max of the track, computed in float.
     */
    private int progress = 0, max = 100;
    /**
     * The x position where the fill's middle slice starts, just right of its start cap.
     */
    private int mProgressStart;
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Bitmap mBgBitmap;
    private Bitmap mProgressBitmap;
    private Rect bgSrc;
    private Rect bgDest;
    private Rect progressSrc;
    private Rect progressDest;
    private Rect bgStartSrc;
    private Rect progressStartSrc;
    private Rect bgEndSrc;
    private Rect bgEndDest;
    private Rect progressStartDest;
    private Rect progressEndDest;
    private Rect progressEndSrc;

    public HorizontalProgressBar(Context context)
    {
        super(context);
        initView(context, null, 0, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // 初始化画笔
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        // 初始化图片
        try
        {
            // Both images come from the app's assets, and a failure while reading them is logged.
            InputStream inputStream = context.getResources().getAssets().open("safea_progressbar_background.png");
            mBgBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            inputStream = context.getResources().getAssets().open("safea_progressbar_progress.png");
            mProgressBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (Throwable e)
        {
            ChooseLog.e("initView HorizontalProgressBar BitmapFactory:"+Log.getStackTraceString(e));
        }
        // 计算大小
        mHeight = mBgHeight = mBgBitmap.getHeight();
        mBgWidth = mBgBitmap.getWidth();
        mProgressWidth = mProgressBitmap.getWidth();
        mProgressHeight = mProgressBitmap.getHeight();
        // Vertical inset that centres the fill in the track, e.g. a 40 px background and a 30 px
        // fill give padding 5.
        padding = (int) ((mBgHeight - mProgressHeight) / 2f);

        // 初始化 Rect 数据
        // 背景
        bgSrc = new Rect(mBgHeight, 0, mBgWidth - mBgHeight, mBgHeight);
        bgStartSrc = new Rect(0, 0, mBgHeight, mBgHeight);
        bgEndSrc = new Rect(mBgWidth - mBgHeight, 0, mBgWidth, mBgHeight);
        // 进度条
        mProgressStart = padding + mProgressHeight;
        progressSrc = new Rect(mProgressHeight, 0, mProgressWidth - mProgressHeight, mProgressHeight);
        progressStartSrc = new Rect(0, 0, mProgressHeight, mProgressHeight);
        progressEndSrc = new Rect(mProgressWidth - mProgressHeight, 0, mProgressWidth, mProgressHeight);
        // The start cap's destination depends on neither width nor progress, so it is fixed here
        // once.
        progressStartDest = new Rect(padding, padding, mProgressStart, padding + mProgressHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // 绘制背景
        canvas.drawBitmap(mBgBitmap, bgStartSrc, bgStartSrc, mBgPaint);
        canvas.drawBitmap(mBgBitmap, bgSrc, bgDest, mBgPaint);
        canvas.drawBitmap(mBgBitmap, bgEndSrc, bgEndDest, mBgPaint);
        // 绘制进度
        canvas.drawBitmap(mProgressBitmap, progressStartSrc, progressStartDest, mProgressPaint);
        canvas.drawBitmap(mProgressBitmap, progressSrc, progressDest, mProgressPaint);
        canvas.drawBitmap(mProgressBitmap, progressEndSrc, progressEndDest, mProgressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 使用指定宽度
        setMeasuredDimension(widthMeasureSpec, mHeight);
        // Only the size part of the spec is used, and the rects are built only once the width is
        // positive.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mWidth > 0)
        {
            // 根据宽度计算目标 Rect
            initRect();
        }
    }

    /**
     * The fill track is mWidth - 2 * (mProgressHeight + padding). With width 300, fill height 30
     * and padding 5 the track is 230, so at 50 of 100 the middle covers 35..150 and the end cap
     * 150..180. At 100 of 100 the end cap covers 265..295, leaving a 5 px margin on the right.
     */
    private void initRect()
    {
        // 背景
        if (bgDest == null)
        {
            bgDest = new Rect();
        }
        // The background middle stretches between the two caps, and the end cap is pinned to the
        // right edge.
        bgDest.set(mBgHeight, 0, mWidth - mBgHeight, mHeight);
        if (bgEndDest == null)
        {
            bgEndDest = new Rect();
        }
        bgEndDest.set(mWidth - mBgHeight, 0, mWidth, mHeight);
        // 进度
        if (progressDest == null)
        {
            progressDest = new Rect();
        }
        // At progress 0 the middle has zero width, so the end cap sits directly after the start
        // cap.
        progressDest.set(mProgressStart, padding, (int) ((progress * 1f / max) * (mWidth - (mProgressHeight + padding) * 2)) + mProgressStart, mHeight - padding);
        if (progressEndDest == null)
        {
            progressEndDest = new Rect();
        }
        progressEndDest.set((int) ((progress * 1f / max) * (mWidth - (mProgressHeight + padding) * 2) + mProgressStart), padding, (int) ((progress * 1f / max) * (mWidth - (mProgressHeight + padding) * 2) + mProgressStart) + mProgressHeight, mHeight - padding);
    }

    /**
     * Repeats initRect's fill math using the last measured width, then invalidates so onDraw shows
     * the new rects.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
        // 进度
        if (progressDest == null)
        {
            progressDest = new Rect();
        }
        progressDest.set(mProgressStart, padding, (int) ((progress * 1f / max) * (mWidth - (mProgressHeight + padding) * 2)) + mProgressStart, mHeight - padding);
        if (progressEndDest == null)
        {
            progressEndDest = new Rect();
        }
        progressEndDest.set((int) ((progress * 1f / max) * (mWidth - (mProgressHeight + padding) * 2) + mProgressStart), padding, (int) ((progress * 1f / max) * (mWidth - (mProgressHeight + padding) * 2) + mProgressStart) + mProgressHeight, mHeight - padding);
        this.invalidate();
    }

    /**
     * Only stores the value, so the rects change on the next setProgress or measure pass.
     */
    public void setMax(int max)
    {
        this.max = max;
    }
}
