/*
 * Stand-in for the remote ad configuration server, which can't be had here. Nothing fetches it:
 * its answer is read from the shared preferences file "charging_version_config" (PREF_NAME), one
 * key a value as the getters below name them, where a run or a test puts it. A value not stored
 * reads as its default; with nothing stored there are no ad unit ids.
 */
package com.lib.ch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remote ad configuration: ad ids, channel orders, switches and intervals. Each value is read
 * from the stored configuration ("charging_version_config") and falls back to its default when
 * none is stored.
 */
public final class ChargingVersionService {
    public static final String PREF_NAME = "charging_version_config";
    private static final String DEFAULT_AD_CTR = "admob_mopub_our_mobvista_yeah_bat_du";

    private ChargingVersionService() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getAdMobAppid(Context context) {
        return prefs(context).getString("admob_app_id", "");
    }

    public static String getAdMobCPPid(Context context) {
        return prefs(context).getString("admob_cp_pid", "");
    }

    public static String getAdMobEESCPPid(Context context) {
        return prefs(context).getString("admob_ees_cp_pid", "");
    }

    public static String getAdMobPopupPid(Context context) {
        return prefs(context).getString("admob_popup_pid", "");
    }

    public static String getAdMobSmallBannerPid(Context context) {
        return prefs(context).getString("admob_small_banner_pid", "");
    }

    /** Channel order of the boost dialog, channels joined by "_". */
    public static String getBoostAdCtr(Context context) {
        return prefs(context).getString("boost_ad_ctr", DEFAULT_AD_CTR);
    }

    /** Channel order of the popup (ad-only and charging) dialogs. */
    public static String getPopupAdCtr(Context context) {
        return prefs(context).getString("popup_ad_ctr", DEFAULT_AD_CTR);
    }

    /** Channel order of the suggested apps. */
    public static String getRecentAdCtr(Context context) {
        return prefs(context).getString("recent_ad_ctr", DEFAULT_AD_CTR);
    }

    /** How many offers to load at once. */
    public static int getAdRandomNum(Context context) {
        return prefs(context).getInt("ad_random_num", 10);
    }

    /** Minutes between two interstitials. */
    public static float getCPInterval(Context context) {
        return prefs(context).getFloat("cp_interval", 5f);
    }

    /** Minutes between two popup ads of any kind. */
    public static float getAllPopupAdInterval(Context context) {
        return prefs(context).getFloat("all_popup_ad_interval", 2f);
    }

    /** "full" reports every device, "sample" only a sampled share. */
    public static String getOurStatisticsFullOrSample(Context context) {
        return prefs(context).getString("our_statistics_full_or_sample", "full");
    }

    public static boolean isSendAdStatistic(Context context) {
        return prefs(context).getBoolean("send_ad_statistic", true);
    }

    public static boolean isChargingAllowKKAd(Context context) {
        return prefs(context).getBoolean("charging_allow_kk_ad", true);
    }

    public static boolean isOtherAllowKKAd(Context context) {
        return prefs(context).getBoolean("other_allow_kk_ad", true);
    }

    public static boolean isPopupClickBlankNotClose(Context context) {
        return prefs(context).getBoolean("popup_click_blank_not_close", false);
    }

    public static void savePopupAdShow(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putLong("last_popup_ad_show_time", System.currentTimeMillis())
                .putInt("popup_ad_show_count", p.getInt("popup_ad_show_count", 0) + 1).apply();
    }

    public static void saveLastShowChargingTime(Context context) {
        prefs(context).edit().putLong("last_show_charging_time", System.currentTimeMillis()).apply();
    }
}
