/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner: empty until loadAd() loads it, then a plain band of the size's height.
 */
public class AdView extends View
{
    private final AdSize size;
    private boolean      loaded;

    public AdView(Context context, String placementId, AdSize size)
    {
        super(context);
        this.size = size;
    }

    public void
    loadAd()
    {
        loaded = true;
        setBackgroundColor(Color.rgb(0xFB, 0x8C, 0x00));
        requestLayout();
    }

    @Override
    protected void
    onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = loaded ? (int) (size.height * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
