/*
 * Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest, which no registry serves:
 * a plain request for an ad, with nothing to set.
 */
package com.google.ads;

public class AdRequest {
}
