/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The small AdChoices mark, a plain blue square.
 */
public class AdChoicesView extends View
{
    public AdChoicesView(Context context, NativeAd ad, boolean expandable)
    {
        super(context);

        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setBackgroundColor(Color.BLUE);
    }
}
