/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ad's cover image, shown as a plain grey area.
 */
public class MediaView extends View
{
    public MediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void
    setNativeAd(NativeAd ad)
    {
        setBackgroundColor(Color.GRAY);
    }
}
