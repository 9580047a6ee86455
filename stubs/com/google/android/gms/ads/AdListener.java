/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reached.
 */
package com.google.android.gms.ads;

/**
 * Ad events: each does nothing unless overridden.
 */
public class AdListener
{
    public void
    onAdFailedToLoad(int errorCode)
    {
    }

    public void
    onAdLoaded()
    {
    }

    public void
    onAdClosed()
    {
    }
}
