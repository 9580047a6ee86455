/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

/**
 * Banner sizes, by height in dp.
 */
public enum AdSize
{
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height)
    {
        this.height = height;
    }
}
