package com.tortefen.saurierpfad.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that draws a background image behind its pages. Over the whole scroll from the first
 * to the last of max_pages pages the background moves by its own overhang only, so it moves
 * slower than the pages.
 */
public class ParallaxView extends ViewPager {

    private int max_pages = 1;
    private Bitmap background;
    private final Rect destination = new Rect();
    // Pixels the background is shifted left, kept in step with the scroll.
    private float backgroundOffset;

    public ParallaxView(Context context) {
        super(context);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_max_pages(int max_pages) {
        this.max_pages = max_pages;
    }

    public void setBackgroundAsset(int rawResId) {
        // Unscaled: a raw resource has no density of its own.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        background = BitmapFactory.decodeResource(getResources(), rawResId, options);
        updateBackgroundOffset();
        invalidate();
    }

    public float getBackgroundOffset() {
        return backgroundOffset;
    }

    // The background fills the view's height (or width, if it is too narrow).
    private float backgroundScale() {
        return Math.max((float) getWidth() / background.getWidth(), (float) getHeight() / background.getHeight());
    }

    private void updateBackgroundOffset() {
        if (background == null || getWidth() == 0) return;
        float scrollShare = getScrollX() / ((float) getWidth() * Math.max(1, max_pages - 1));
        backgroundOffset = scrollShare * (background.getWidth() * backgroundScale() - getWidth());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateBackgroundOffset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackgroundOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            // The canvas is in scrolled coordinates, so the visible area starts at getScrollX().
            float scale = backgroundScale();
            int left = getScrollX() - Math.round(backgroundOffset);
            destination.set(left, 0, left + Math.round(background.getWidth() * scale),
                    Math.round(background.getHeight() * scale));
            canvas.drawBitmap(background, null, destination, null);
        }
        super.onDraw(canvas);
    }
}
