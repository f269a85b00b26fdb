/*
 * Reads and writes ad and app flags in the private SharedPreferences file UserPrefs. Each getter
 * opens the file and returns the stored value or a default. Each setter opens a fresh editor,
 * writes one key and calls apply. isTestMode returns false, so every id getter reads from
 * preferences, and a stored empty id falls back to the literal given as the default.
 */
package com.renveren.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdUtils {

    /**
     * Constant false. If it returned true, every id getter would return its fixed literal without
     * reading preferences.
     */
    public static boolean isTestMode() {
        return false;
    }

    public static void setAppOpenEnabled(Context context, boolean enabled) {
        getEditor(context).putBoolean("is_app_open", enabled).apply();
    }



    public static String getAppOpenAdId(Context context) {
        if (isTestMode())
            return "ca-app-pub-3940256099942544/3419835294";
        String id = getPrefs(context).getString("gl_app_open", "YOUR_APP_OPEN_AD_UNIT_ID");
        // A stored empty string also falls back to the default literal; e.g. after setAppOpenAdId
        // with an empty string, this still returns the default. The same check guards every id
        // getter below.
        return (id == null || id.isEmpty()) ? "YOUR_APP_OPEN_AD_UNIT_ID" : id;
    }

    public static void setExitInterstitialEnabled(Context context, boolean enabled) {
        getEditor(context).putBoolean("is_exit_interstitial", enabled).apply();
    }

    public static boolean isExitInterstitialEnabled(Context context) {
        return getPrefs(context).getBoolean("is_exit_interstitial", false);
    }


    public static String getBannerOtherId(Context context) {
        if (isTestMode())
            return "ca-app-pub-3940256099942544/6300978111";
        String id = getPrefs(context).getString("google_banner_other", "YOUR_BANNER_OTHER_AD_UNIT_ID");
        return (id == null || id.isEmpty()) ? "YOUR_BANNER_OTHER_AD_UNIT_ID" : id;
    }

    public static String getBannerHomeId(Context context) {
        if (isTestMode())
            return "ca-app-pub-3940256099942544/6300978111";
        String id = getPrefs(context).getString("google_banner_home", "YOUR_BANNER_HOME_AD_UNIT_ID");
        return (id == null || id.isEmpty()) ? "YOUR_BANNER_HOME_AD_UNIT_ID" : id;
    }

    public static String getInterstitialHomeId(Context context) {
        if (isTestMode())
            return "ca-app-pub-3940256099942544/1033173712";
        // The keys must keep their spelling exactly as written, because values already saved are
        // found only under these names.
        String id = getPrefs(context).getString("google_intiristial_home", "YOUR_INTERSTITIAL_HOME_AD_UNIT_ID");
        return (id == null || id.isEmpty()) ? "YOUR_INTERSTITIAL_HOME_AD_UNIT_ID" : id;
    }

    public static String getInterstitialOtherId(Context context) {
        if (isTestMode())
            return "ca-app-pub-3940256099942544/1033173712";
        String id = getPrefs(context).getString("google_intiristial_other", "YOUR_INTERSTITIAL_OTHER_AD_UNIT_ID");
        return (id == null || id.isEmpty()) ? "YOUR_INTERSTITIAL_OTHER_AD_UNIT_ID" : id;
    }
    public static String getNativeAdId(Context context) {
        if (isTestMode())
            return "ca-app-pub-3940256099942544/2247696110";
        String id = getPrefs(context).getString("google_native", "YOUR_NATIVE_AD_UNIT_ID");
        return (id == null || id.isEmpty()) ? "YOUR_NATIVE_AD_UNIT_ID" : id;
    }

    /**
     * Without a stored value, the defaults are 200000 for home and 250000 for other.
     */
    public static long getHomeAdDuration(Context context) {
        return getPrefs(context).getLong("ad_duration_home", 200000);
    }
    public static long getOtherAdDuration(Context context) {
        return getPrefs(context).getLong("ad_duration_other", 250000);
    }


    public static void setFirstInterstitialShown(Context context, boolean shown) {
        getEditor(context).putBoolean("is_show_first_inter", shown).apply();
    }

    public static boolean isFirstInterstitialShown(Context context) {
        return getPrefs(context).getBoolean("is_show_first_inter", false);
    }




    public static void setFacebookAdNetwork(Context context, boolean enabled) {
        getEditor(context).putBoolean("AdNetworkFB", enabled).apply();
    }

    public static boolean isFacebookAdNetwork(Context context) {
        return getPrefs(context).getBoolean("AdNetworkFB", false);
    }

    public static void setAdShown(Context context, Boolean shouldShow) {
        getEditor(context).putBoolean("adShow", shouldShow).apply();
    }

    /**
     * The value comes from a primitive getBoolean, so the boxed result is never null; it stays
     * true until false is stored.
     */
    public static Boolean isAdShown(Context context) {
        return getPrefs(context).getBoolean("adShow", true);
    }

    public static void setAppOpenAdId(Context context, String adId) {
        getEditor(context).putString("gl_app_open", adId).apply();
    }

    public static void setBannerOtherId(Context context, String adId) {
        // A null id is skipped, which leaves any stored value in place.
        if (adId != null) getEditor(context).putString("google_banner_other", adId).apply();
    }

    public static void setBannerHomeId(Context context, String adId) {
        if (adId != null) getEditor(context).putString("google_banner_home", adId).apply();
    }

    public static void setInterstitialHomeId(Context context, String adId) {
        if (adId != null) getEditor(context).putString("google_intiristial_home", adId).apply();
    }

    public static void setInterstitialOtherId(Context context, String adId) {
        if (adId != null) getEditor(context).putString("google_intiristial_other", adId).apply();
    }

    public static void setNativeAdId(Context context, String adId) {
        if (adId != null) getEditor(context).putString("google_native", adId).apply();

    }
    public static void setNativeOtherAdId(Context context, String adId) {
        if (adId != null) getEditor(context).putString("google_native_other", adId).apply();

    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException; the same holds
     * for setAdLastDate and setOtherAdDuration.
     */
    public static void setHomeAdDuration(Context context, Long duration) {
        getEditor(context).putLong("ad_duration_home", duration).apply();
    }


    public static boolean isPolicyAccepted(Context context) {
        // Like adShow, is_native_as_banner, is_app_open and FirstTimeUser, this flag defaults to
        // true, whereas the other flags here default to false.
        return getPrefs(context).getBoolean("PolicyAccept", true);
    }

    public static void setInAppReviewShown(Context context, boolean shown) {
        getEditor(context).putBoolean("isInAppReview", shown).apply();
    }
    public static void setAdLastDate(Context context, Long date) {
        getEditor(context).putLong("ad_last_date", date).apply();
    }

    public static boolean isInAppReviewShown(Context context) {
        return getPrefs(context).getBoolean("isInAppReview", false);
    }

    public static Long getAdLastDate(Context context) {
        // Boxed from a primitive getLong, so the result is never null and is 0 when nothing has
        // been stored.
        return getPrefs(context).getLong("ad_last_date", 0L);
    }
    public static void setOtherAdDuration(Context context, Long duration) {
        getEditor(context).putLong("ad_duration_other", duration).apply();
    }

    public static void setTutorialShown(Context context, Boolean shown) {
        getEditor(context).putBoolean("is_tutorial_showed", shown).apply();
    }

    public static boolean isTutorialShown(Context context) {
        return getPrefs(context).getBoolean("is_tutorial_showed", false);
    }
    public static void setAppUpdated(Context context, boolean updated) {
        getEditor(context).putBoolean("is_app_update", updated).apply();
    }

    public static boolean isAppUpdated(Context context) {
        return getPrefs(context).getBoolean("is_app_update", false);
    }

    public static void setNativeAsBanner(Context context, Boolean enabled) {
        getEditor(context).putBoolean("is_native_as_banner", enabled).apply();
    }

    public static Boolean isNativeAsBanner(Context context) {
        return getPrefs(context).getBoolean("is_native_as_banner", true);
    }
    public static void setShowMoreApps(Context context, Boolean show) {
        getEditor(context).putBoolean("isShowMoreApps", show).apply();
    }

    public static Boolean isShowMoreApps(Context context) {
        return getPrefs(context).getBoolean("isShowMoreApps", false);
    }

    public static boolean isAppOpenEnabled(Context context) {
        return getPrefs(context).getBoolean("is_app_open", true);
    }


    public static boolean isFirstTimeUser(Context context) {
        return getPrefs(context).getBoolean("FirstTimeUser", true);
    }

    public static void setFirstTimeUser(Context context, boolean isFirst) {
        getEditor(context).putBoolean("FirstTimeUser", isFirst).apply();
    }




    /**
     * Both helpers open the same named file in MODE_PRIVATE; Android returns one shared instance
     * per name, so repeated calls do not reread the file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right after a setter already sees the new value.
        return context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit();
    }
}
