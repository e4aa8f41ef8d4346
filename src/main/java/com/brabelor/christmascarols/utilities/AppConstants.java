/*
 * Shared string keys and messages, plus static ad switches that are false by default, are turned
 * on by the version check and are reset by tests.
 */
package com.brabelor.christmascarols.utilities;

public class AppConstants {
    public static final String TOKEN_REGISTRATION_TIME = "TOKEN_REGISTRATION_TIME";
    public static final String SDCardNotAvailable = "SD card is not available";

    public static boolean bAdMobBannerActive = false;
    public static boolean bAdMobInterstitialsActive = false;
    public static boolean bShowAdMobInterstitials = false;
}
