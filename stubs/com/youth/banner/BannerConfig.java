/*
 * Stand-in for the banner library's BannerConfig (com.youth.banner 1.4, not served here): the
 * banner style and indicator gravity values.
 */
package com.youth.banner;

/**
 * Only one banner style is defined here. The library's BannerConfig also has number and title
 * indicator styles.
 */
public class BannerConfig {

    /** setBannerStyle: a row of dots, one per image */
    public static final int CIRCLE_INDICATOR = 1;

    /** setIndicatorGravity values */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
