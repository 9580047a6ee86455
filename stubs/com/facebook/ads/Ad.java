/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

/**
 * An ad; NativeAd is one.
 */
public interface Ad
{
}
