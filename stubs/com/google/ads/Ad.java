package com.google.ads;

/**
 * Stand-in for the AdMob SDK: an ad as its listener sees it.
 */
public interface Ad {
}
