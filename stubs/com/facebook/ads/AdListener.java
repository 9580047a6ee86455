/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

/**
 * Hears what becomes of an ad.
 */
public interface AdListener
{
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
