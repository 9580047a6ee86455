/*
 * Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads): no ad service is reached.
 */
package com.facebook.ads;

/**
 * An ad error. The stand-in never fails, so nothing creates one.
 */
public class AdError
{
}
