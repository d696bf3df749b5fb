/*
 * Robolectric tests for the splash screen against a local backend. Each test starts the backend
 * and the app host, then launches the splash and checks one of these: the report it posts (open
 * counts, installer, app version), the settings stored from the answer, the offline toast, the
 * push bundle flag, the referral fields of a dynamic link, or the URL parameter parser. A second
 * class runs without the Play-services shadow to check the error dialog path.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.google.gson.JsonObject
import evtevan.ipl.cricket.expert.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.AppStart
import stubs.BackendServer
import stubs.ShadowGoogleApiAvailability
import unnamed.PreferenceHelper
import java.net.URL

/**
 * Every test gets a fresh backend and host before it runs. Afterwards the backend is closed and
 * the Firebase instances are cleared, so one test's FirebaseApp does not carry into the next.
 */
abstract class SplashTestBase {
    protected val app = RuntimeEnvironment.getApplication()
    protected val preferenceHelper = PreferenceHelper()
    protected lateinit var backend: BackendServer

    @Before
    fun startHost() {
        backend = AppStart.backend()
        AppStart.startHost()
    }

    @After
    fun stopHost() {
        backend.close()
        FirebaseApp.clearInstancesForTest()
    }

    protected fun launch(intent: Intent = Intent(app, SplashScreenActivity::class.java)) =
            Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()

    /**
     * Flattens every report the backend has received into one list.
     */
    protected fun reports(): List<JsonObject> = backend.reports.values.flatten()

    /**
     * Reports are posted off the main thread, so this polls until at least count have arrived and
     * then returns them all.
     */
    protected fun awaitReports(count: Int): List<JsonObject> {
        AppStart.idleUntil { reports().size >= count }
        return reports()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class SplashScreenActivityTest : SplashTestBase() {

    @Test
    fun firstLaunchReportsTheDeviceAndStoresTheBackendSettings() {
        launch()
        val report = awaitReports(1).single()
        // On a first launch both counts go from 0 to 1, and with no installer set the report
        // carries "NotFound".
        assertEquals(1, report["todayOpen"].asInt)
        assertEquals(1, report["totalOpen"].asInt)
        assertEquals("NotFound", report["installer"].asString)
        assertEquals("1.0", report["appVersion"].asString)
        // The settings are written only after the answer arrives, so the test waits for both keys.
        // adId comes back as an empty string, not null.
        AppStart.idleUntil { preferenceHelper.getCountryCode(app) != null && preferenceHelper.getString(app, "adId") != null }
        assertTrue(preferenceHelper.isAdEnabled(app))
        assertEquals("IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", preferenceHelper.getBannerAdId(app))
        assertEquals("IN", preferenceHelper.getCountryCode(app))
        assertEquals("", preferenceHelper.getString(app, "adId"))
    }

    @Test
    fun aSetInstallerIsReported() {
        // Robolectric's package manager lets the test set the installer that the splash then
        // reports.
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        launch()
        assertEquals("com.android.vending", awaitReports(1).single()["installer"].asString)
    }

    @Test
    fun opensAreCountedForTodayAndTheFirstOpenOfADayAddsToTheTotal() {
        launch()
        awaitReports(1)
        // A second launch on the same day gives today 2 and leaves the total at 1. Moving the
        // stored last open date into the past makes the third launch restart today at 1 and raise
        // the total to 2.
        launch()
        val second = awaitReports(2)[1]
        assertEquals(2, second["todayOpen"].asInt)
        assertEquals(1, second["totalOpen"].asInt)
        preferenceHelper.setLastOpenDate(app, "2000-01-01")
        launch()
        val newDay = awaitReports(3)[2]
        assertEquals(1, newDay["todayOpen"].asInt)
        assertEquals(2, newDay["totalOpen"].asInt)
    }

    @Test
    fun offlineShowsTheToastAndSendsNothing() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        launch()
        // The toast's custom view is a TextView. Its text colour and the colour of its
        // ColorDrawable background are compared with the app's colour resources.
        val text = ShadowToast.getLatestToast().view as TextView
        assertEquals("Please check your Internet connection", text.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.white), text.currentTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.orange), (text.background as ColorDrawable).color)
        // A fixed 300 ms wait gives any stray report time to arrive before the empty check.
        Thread.sleep(300)
        assertTrue(reports().isEmpty())
    }

    @Test
    fun thePushBundleIsSavedAndALaunchWithoutExtrasMarksItNotReceived() {
        // Reads the flag straight from the preference file, with false as the default, because
        // PreferenceHelper has no getter for it.
        val received = { app.getSharedPreferences("expert_preferences", Context.MODE_PRIVATE).getBoolean("bundleReceived", false) }
        launch(Intent(app, SplashScreenActivity::class.java).putExtra("bundle", "{\"screen\":\"news\"}"))
        assertEquals("{\"screen\":\"news\"}", preferenceHelper.getString(app, "bundle"))
        assertTrue(received())
        // A launch without the extra sets the flag back to false.
        launch()
        assertFalse(received())
    }

    @Test
    fun aDynamicLinkStoresTheReferralWithAMissingValueAsNull() {
        val intent = Intent(app, SplashScreenActivity::class.java)
        // The query has referralCode and firstName but no lastName. The link data is serialized
        // into the intent under the extra key that Firebase Dynamic Links reads.
        val link = DynamicLinkData(null, "https://example.com/invite?referralCode=R42&firstName=Asha", 0, 0L, null, null)
        SafeParcelableSerializer.serializeToIntentExtra(link, intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        launch(intent)
        AppStart.idleUntil { preferenceHelper.getString(app, "referralCode") != null }
        assertEquals("R42", preferenceHelper.getString(app, "referralCode"))
        assertEquals("Asha", preferenceHelper.getString(app, "firstName"))
        // The missing lastName is stored as the four-letter string "null", not as an absent key.
        assertEquals("null", preferenceHelper.getString(app, "lastName"))
    }

    @Test
    fun parseUrlParamsSplitsAtTheFirstEqualsKeepsFirstPlacesDecodesAndTakesNoQuery() {
        // In this query, "a=b=c" splits only at the first '=', so a maps to "b=c". k appears
        // twice: it keeps its first position in key order but takes the last value, 2. The
        // percent-encoded name decodes with '+' as a space, and the trailing '&' adds nothing. A
        // URL without a query gives an empty map.
        val params = SplashScreenActivity().parseUrlParams(URL("https://example.com/p?a=b=c&k=1&name=J%C3%B6rg+K&k=2&"))
        assertEquals(listOf("a", "k", "name"), params.keys.toList())
        assertEquals("b=c", params["a"])
        assertEquals("2", params["k"])
        assertEquals("Jörg K", params["name"])
        assertTrue(SplashScreenActivity().parseUrlParams(URL("https://example.com/invite")).isEmpty())
    }
}

/** Robolectric's device has no Play services unless the stand-in says so. */
@RunWith(RobolectricTestRunner::class)
class SplashWithoutPlayServicesTest : SplashTestBase() {

    /**
     * The error dialog shows and the flow stops before counting: the total open count stays at its
     * default of 0 and no report arrives within the wait.
     */
    @Test
    fun missingPlayServicesShowTheErrorDialogAndNothingIsCountedOrSent() {
        launch()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        Thread.sleep(300)
        assertTrue(reports().isEmpty())
        assertEquals(0, preferenceHelper.getTotalOpenCount(app))
    }
}
