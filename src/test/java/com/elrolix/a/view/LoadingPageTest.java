/*
 * Builds a LoadingPage in a real activity and checks its layout: a bitmap background, and the
 * LOADING... label above a bar aligned to the bottom. It also checks how far the bar's fill is
 * drawn after a progress update from another thread.
 */
package com.elrolix.a.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrolix.a.tool.LocalDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingPageTest {
    @Test
    public void showsBarAndLabelAndMovesTheFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalDataUtil.Instance().initSdk(activity);
        LoadingPage page = new LoadingPage(activity);
        activity.setContentView(page);
        assertTrue(page.getBackground() instanceof BitmapDrawable);
        HorizontalProgressBar bar = (HorizontalProgressBar) page.getChildAt(0);
        TextView label = (TextView) page.getChildAt(1);
        assertEquals("LOADING...", label.getText().toString());
        int[] barRules = ((RelativeLayout.LayoutParams) bar.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, barRules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(bar.getId(), ((RelativeLayout.LayoutParams) label.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);

        page.setMax(100);
        // setProgress runs on a worker thread; idling the main looper afterwards lets any update
        // posted to the main thread land before drawing.
        Thread worker = new Thread(() -> page.setProgress(50));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The bar is measured and laid out 600 pixels wide by hand, because it is drawn here
        // outside a window layout pass.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 600, bar.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(600, bar.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        int fill = Color.rgb(0x2e, 0xb8, 0x4a);
        int track = Color.rgb(0x80, 0x80, 0x80);
        // At half of 600, the assertions put the fill's edge between x 329 and 331 on row 20, with
        // the green fill to the left and the grey track to the right.
        assertEquals(fill, bitmap.getPixel(299, 20));
        assertEquals(fill, bitmap.getPixel(329, 20));
        assertEquals(track, bitmap.getPixel(331, 20));
    }
}
