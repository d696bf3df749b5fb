/*
 * Handles app launch: it reads referral fields from an incoming dynamic link, stores any "bundle"
 * extra, and subscribes to messaging topics. When Google Play services is available, it also
 * fetches the instance token and advertising ID asynchronously. It rolls the daily and total open
 * counters over by comparing the stored last-open date with the current date. Finally it fills a
 * RequestModel with app and device details and sends it off the main thread when the network is
 * up. The link, token, ad ID and topic callbacks finish in no fixed order relative to building the
 * request, so the request uses whatever token is stored at that moment.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.model.RequestModel
import unnamed.PreferenceHelper
import unnamed.RequestSender
import unnamed.ToastBuilder
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

class SplashScreenActivity : AppCompatActivity() {

    /**
     * One shared object logs failures of the dynamic-link lookup for every registration made in
     * onCreate.
     */
    private object FailureLogListener : OnFailureListener {
        override fun onFailure(e: Exception) {
            Log.w("AAAAAAA", "getDynamicLink:onFailure", e)
        }
    }
    /**
     * Queries availability again and shows a dialog only when the user can act on the result code;
     * onCreate calls it when the second availability check fails.
     */
    fun resolvePlayServicesError() {
        val api = GoogleApiAvailability.getInstance()
        val code = api.isGooglePlayServicesAvailable(this)
        if (api.isUserResolvableError(code)) {
            showPlayServicesErrorDialog(code)
        }
    }

    /**
     * Any result other than SUCCESS shows an error dialog (request code 0) and returns false,
     * which makes onCreate skip the token, ad ID, counters and request.
     */
    fun checkPlayServices(): Boolean {
        val api = GoogleApiAvailability.getInstance()
        val resultCode = api.isGooglePlayServicesAvailable(this)
        return when (resultCode) {
            ConnectionResult.SUCCESS -> true
            else -> {
                api.getErrorDialog(this, resultCode, 0).show()
                false
            }
        }
    }

    /**
     * Makes the same availability test as checkPlayServices but shows no dialog.
     */
    fun isPlayServicesAvailable() =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) ==
                    ConnectionResult.SUCCESS

    fun showPlayServicesErrorDialog(code: Int) {
        // The recovery request code comes from YoutubeVideoListActivity, so a result from the
        // resolution screen arrives with that code.
        val dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, code, YoutubeVideoListActivity.recoveryRequestCode)
        dialog.show()
    }

    /**
     * Splits the query on '&' and URL-decodes each key and value as UTF-8, keeping insertion
     * order; "?a=1&b=x%20y" gives {a=1, b="x y"}, and a repeated key overwrites the earlier value
     * but keeps its first position.
     */
    @Throws(UnsupportedEncodingException::class)
    fun parseUrlParams(url: URL): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // A link without a query gives no pairs.
        val query = url.query ?: ""
        // Trailing empty pieces, as in "a=1&", are dropped, and an empty query becomes no pieces
        // at all.
        val pairs = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (pair in pairs) {
            val idx = pair.indexOf("=")
            val key = URLDecoder.decode(pair.substring(0, idx), "UTF-8")
            // Only the first '=' separates key from value, so "a=b=c" gives key "a" and value
            // "b=c".
            val value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            params[key] = value
        }
        return params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        setContentView(R.layout.activity_splash_screen)
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    // Get deep link from result (may be null if no link is found)
                    if (pendingDynamicLinkData != null) {
                        val deepLink: Uri? = pendingDynamicLinkData.link
                        val uri = URL(deepLink.toString())
                        val params: Map<String, String> = parseUrlParams(uri)
                        // The string template turns a missing parameter into the text "null"
                        // before it is stored.
                        PreferenceHelper().putString(this, "referralCode", "${params["referralCode"]}")
                        PreferenceHelper().putString(this, "firstName", "${params["firstName"]}")
                        PreferenceHelper().putString(this, "lastName", "${params["lastName"]}")
                    }
                }
                .addOnFailureListener(this, FailureLogListener)
        // Every later PreferenceHelper call builds a new instance instead of reusing this one.
        val preferenceHelper = PreferenceHelper()
        preferenceHelper.logScreen(this.application, "SplashScreen")
        // Subscribes to "global" on every creation of this activity.
        FirebaseMessaging.getInstance().subscribeToTopic("global")
        try {
            if (intent != null) {
                // Any exception in this block, including one from the !! on absent extras, is
                // caught and records the bundle as not received.
                if (intent.extras!!.getString("bundle") != null) {
                    PreferenceHelper().saveBundle(this, intent.extras!!.getString("bundle")!!)
                    PreferenceHelper().setBundleReceived(this, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PreferenceHelper().setBundleReceived(this, false)
        }
        // This is null when the installer is unknown; the request later maps null or empty to
        // "NotFound".
        val installer = packageManager.getInstallerPackageName(packageName)
        if (checkPlayServices()) {
            try {
                val fb = FirebaseInstanceId.getInstance()
                // The token is saved whenever this completes; a failed task leaves the stored
                // token unchanged.
                fb.instanceId.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }
                    val token = task.result?.token
                    PreferenceHelper().saveToken(baseContext, token!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // AdvertisingIdClient must not be called on the main thread, so the lookup runs in
            // doInBackground. Every caught failure yields an empty string, and onPostExecute
            // stores the result under "adId" on the main thread.
            object : AsyncTask<Void, Void, String>() {
                override fun doInBackground(vararg params: Void?): String {
                    var idInfo: AdvertisingIdClient.Info? = null
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        e.printStackTrace()
                    } catch (e: GooglePlayServicesRepairableException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    var id = ""
                    try {
                        if (idInfo != null) id = idInfo.id
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                    return id
                }

                override fun onPostExecute(result: String?) {
                    PreferenceHelper().putString(this@SplashScreenActivity, "adId", result.toString())
                }
            }.execute()
            if (PreferenceHelper().getLastOpenDate(this) != PreferenceHelper().getCurrentDate(this)) {
                PreferenceHelper().setLastOpenDate(this, PreferenceHelper().getCurrentDate(this))
                PreferenceHelper().setTotalOpenCount(this, PreferenceHelper().getTotalOpenCount(this) + 1)
                PreferenceHelper().setTodayOpenCount(this, 0)
                PreferenceHelper().setTodayViewCount(this, 0)
                PreferenceHelper().setTodayClickCount(this, 0)
                PreferenceHelper().setTodayAdCount(this, 0)
            }
            PreferenceHelper().setTodayOpenCount(this, PreferenceHelper().getTodayOpenCount(this) + 1)
            val requestModel = RequestModel()
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)

                // Keeps one version-specific topic. Going from 1.2 to 1.3 leaves "globalV1.2" and
                // joins "globalV1.3". The new version is stored only after the subscription
                // succeeds, so a failed subscription is tried again on the next launch.
                if (pInfo.versionName != PreferenceHelper().getString(this, "tipicVersion")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("globalV${PreferenceHelper().getString(this, "tipicVersion")}")
                    FirebaseMessaging.getInstance().subscribeToTopic("globalV${pInfo.versionName}").addOnCompleteListener {
                        if (it.isSuccessful) {
                            PreferenceHelper().putString(this, "tipicVersion", pInfo.versionName)
                        }
                    }
                }
                requestModel.setAppVersion(pInfo.versionName)
                requestModel.setDeviceId(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
                requestModel.setDeviceName(Build.MODEL)
                if (installer != null && installer.isNotEmpty()) {
                    requestModel.setInstaller(installer)
                } else {
                    requestModel.setInstaller("NotFound")
                }
                // The token is read from preferences now, so it may be the one saved on an earlier
                // launch, because the listener above may not have run yet.
                requestModel.setDeviceToken(PreferenceHelper().getToken(applicationContext)!!)
                requestModel.setDeviceVersion(Build.VERSION.RELEASE)
                requestModel.setTodayOpen(PreferenceHelper().getTodayOpenCount(this))
                requestModel.setTotalOpen(PreferenceHelper().getTotalOpenCount(this))
                if (isPlayServicesAvailable()) {
                    if (PreferenceHelper().isNetworkAvailable(this)) {
                        // The request is sent on the Timer's own thread after 10 ms, not on the
                        // main thread.
                        // The Timer is cancelled once the request has run, so its thread ends.
                        val timer = Timer()
                        timer.schedule(
                                object : TimerTask() {
                                    override fun run() {
                                        // RequestSender runs on the Timer thread; its send call
                                        // receives the activity and the filled model.
                                        RequestSender().send(this@SplashScreenActivity, requestModel)
                                        timer.cancel()
                                    }
                                },
                                10
                        )
                    } else {
                        // When offline, the request is neither sent nor queued here; only this
                        // long orange toast is shown.
                        val toast = ToastBuilder.Builder(this)
                        toast.setMessage("Please check your Internet connection")
                        toast.setBackgroundColor(R.color.orange)
                        toast.setTextColor(R.color.white)
                        toast.setDuration(ToastBuilder.Builder.Duration.LENGTH_LONG)
                        toast.build().show()
                    }
                } else {
                    resolvePlayServicesError()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
