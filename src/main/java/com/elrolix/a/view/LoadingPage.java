/*
 * Builds a loading screen: an asset image as background, a HorizontalProgressBar pinned to the
 * bottom with side margins chosen by orientation, and a bold white "LOADING..." label placed just
 * above the bar. Sizes are given in dp and converted to pixels by dp2px. setMax passes straight to
 * the bar on the calling thread, while setProgress hands the bar update to
 * EmoBaseThreadManager.executeOnUIThread.
 */
package com.elrolix.a.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolix.a.tool.ChooseLog;
import com.elrolix.a.tool.EmoBaseThreadManager;

import java.io.InputStream;

public class LoadingPage extends RelativeLayout
{
    private HorizontalProgressBar progressBar;
    /**
     * Field initializers run before the constructor body, so initView hands the bar a max of 100.
     */
    private int max = 100;
    private int progress = 0;

    public LoadingPage(Context context)
    {
        super(context);
        initView(context, null, 0, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        try
        {
            // If the background cannot be read, the error is logged and the bar and label are
            // still added.
            InputStream inputStream = context.getResources().getAssets().open("safea_loading_bg.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
        catch (Throwable e)
        {
            ChooseLog.e("initView LoadingPage setBackground:" +Log.getStackTraceString(e));
        }
        // 初始化进度条
        progressBar = new HorizontalProgressBar(context);
        // A generated id lets the label be placed ABOVE the bar by id.
        progressBar.setId(View.generateViewId());
        progressBar.setMax(max);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin is chosen once, at construction: 27 dp in portrait and 90 dp otherwise, e.g.
        // 81 px and 270 px at density 3.
        int sideMargin = dp2px(context, isPort(context) ? 27f : 90f);
        layoutParams.setMargins(sideMargin, 0, sideMargin, dp2px(context, 20f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(progressBar, layoutParams);
        // TextView，显示 loading 字样
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText("LOADING...");
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchoring to the bar's id keeps the label 18 dp above the bar wherever the bar ends up.
        layoutParams.addRule(RelativeLayout.ABOVE, progressBar.getId());
        layoutParams.setMargins(0, 0, 0, dp2px(context, 18f));
        this.addView(textView, layoutParams);
    }

    private int dp2px(Context context, float dp)
    {
        // 获取当前手机的像素密度
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 dp at density 1.25
        // gives 25.5 and so 25, while 27 dp at 2.75 gives 74.75 and so 74.
        return (int) ((dp * scale) + 0.5f);
    }

    protected boolean isPort(Context context)
    {
        // Any orientation other than portrait, including undefined, gets the wider landscape
        // margin.
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The bar's setMax does not redraw, so a new max shows only after the next progress update.
     */
    public void setMax(int max)
    {
        this.max = max;
        if (progressBar != null)
        {
            progressBar.setMax(max);
        }
    }

    /**
     * The final parameter is captured by the Runnable, and the null check guards the bar when the
     * Runnable runs.
     */
    public void setProgress(final int progress)
    {
        this.progress = progress;
        EmoBaseThreadManager.executeOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressBar != null)
                {
                    progressBar.setProgress(progress);
                }
            }
        });
    }
}
