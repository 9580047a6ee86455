/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

/**
 * The ad listener: a(ad) loaded, a(ad, error) failed, b(ad) clicked, c(ad) impression.
 */
public interface c
{
    void a(a ad);

    void a(a ad, b error);

    void b(a ad);

    void c(a ad);
}
