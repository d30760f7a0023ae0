/*
 * Stand-in for the banner library's OnBannerListener (com.youth.banner 1.4, not served here):
 * told the position of a tapped banner image.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
