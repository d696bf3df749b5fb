/*
 * Wraps one private SharedPreferences file in typed getters and setters for counters, dates, the
 * token, the push bundle and the backend's settings, plus small helpers for connectivity, string
 * checks and analytics. Each call opens the preferences through the context it is given, and each
 * write uses apply(), so a value is visible to reads at once while the disk write happens later.
 * Absent strings read as null and absent ints as 0.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's one preference store. The backend's settings are stored here by RequestSender and
 * read by the screens.
 */
class PreferenceHelper {

    private fun preferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * A null value removes the key, so a later getString returns null again.
     */
    fun putString(context: Context, key: String, value: String?) {
        preferences(context).edit().putString(key, value).apply()
    }

    fun getString(context: Context, key: String): String? = preferences(context).getString(key, null)

    private fun putInt(context: Context, key: String, value: Int) {
        preferences(context).edit().putInt(key, value).apply()
    }

    /**
     * An absent count reads as 0, so a first launch starts counting from zero.
     */
    private fun getInt(context: Context, key: String): Int = preferences(context).getInt(key, 0)

    fun saveBundle(context: Context, bundle: String) = putString(context, "bundle", bundle)

    fun setBundleReceived(context: Context, received: Boolean) {
        preferences(context).edit().putBoolean("bundleReceived", received).apply()
    }

    fun saveToken(context: Context, token: String) = putString(context, "token", token)

    // Empty, not null, before a token is saved: the splash reads it with !! on the first launch.
    fun getToken(context: Context): String? = preferences(context).getString("token", "")

    fun getLastOpenDate(context: Context): String? = getString(context, "lastOpenDate")

    fun setLastOpenDate(context: Context, date: String) = putString(context, "lastOpenDate", date)

    /**
     * Uses the default time zone with a fixed Locale.US, so the digits stay ASCII whatever the
     * device language and the string stays comparable with the stored last open date.
     */
    fun getCurrentDate(context: Context): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun getTotalOpenCount(context: Context): Int = getInt(context, "totalOpenCount")

    fun setTotalOpenCount(context: Context, count: Int) = putInt(context, "totalOpenCount", count)

    fun getTodayOpenCount(context: Context): Int = getInt(context, "todayOpenCount")

    fun setTodayOpenCount(context: Context, count: Int) = putInt(context, "todayOpenCount", count)

    fun setTodayViewCount(context: Context, count: Int) = putInt(context, "todayViewCount", count)

    fun setTodayClickCount(context: Context, count: Int) = putInt(context, "todayClickCount", count)

    fun setTodayAdCount(context: Context, count: Int) = putInt(context, "todayAdCount", count)

    fun getAdLoads(context: Context): Int = getInt(context, "adLoads")

    fun setAdLoads(context: Context, count: Int) = putInt(context, "adLoads", count)

    fun getAdClicks(context: Context): Int = getInt(context, "adClicks")

    fun setAdClicks(context: Context, count: Int) = putInt(context, "adClicks", count)

    /**
     * With no active network the safe call yields null, which is not equal to true, so the result
     * is false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * For example, " " is blank but not empty, and null counts as both.
     */
    fun isEmptyString(text: String?): Boolean = text.isNullOrEmpty()

    fun isBlankText(text: String?): Boolean = text.isNullOrBlank()

    fun logScreen(application: Application, screenName: String) {
        val params = Bundle()
        params.putString("screen_name", screenName)
        // Firebase Analytics 17 reserves "screen_view" for its own screen tracking.
        FirebaseAnalytics.getInstance(application).logEvent("screen", params)
    }

    // The backend's settings, stored by RequestSender.
    fun isAdEnabled(context: Context): Boolean = getString(context, IS_AD_ALLOW) == "1"

    /**
     * Holds only the first entry of the backend's bannerID list, or null when that list was empty
     * or missing.
     */
    fun getBannerAdId(context: Context): String? = getString(context, BANNER_ID)

    fun getCountryCode(context: Context): String? = getString(context, COUNTRY)

    /**
     * The three setting keys are public because RequestSender writes under them. The ad flag
     * counts as on only when its stored string is exactly "1".
     */
    companion object {
        // The tests read this file directly by this name.
        private const val PREFERENCES = "expert_preferences"
        const val IS_AD_ALLOW = "isAdAllow"
        const val BANNER_ID = "bannerID"
        const val COUNTRY = "country"
    }
}
