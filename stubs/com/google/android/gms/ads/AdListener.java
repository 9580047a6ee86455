/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reached.
 */
package com.google.android.gms.ads;

/**
 * Ad events: a(code) failed, b() loaded, c() closed.
 */
public class AdListener
{
    public void
    a(int errorCode)
    {
    }

    public void
    b()
    {
    }

    public void
    c()
    {
    }
}
