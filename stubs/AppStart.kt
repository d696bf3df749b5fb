// The app's start in its host here, Robolectric: like Android, it creates the manifest's
// FirebaseInitProvider before the first activity, then launches SplashScreenActivity from the
// launcher, on a device with Play services and with the backend stand-in on this machine. Run it
// with `mvn test -Dtest=AppStart`; it prints the report that the backend got and the settings
// that the app stored.
package stubs

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.google.firebase.provider.FirebaseInitProvider
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.activity.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.PreferenceHelper
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        backend().use {
            startHost()
            Robolectric.buildActivity(SplashScreenActivity::class.java,
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
            idleUntil { PreferenceHelper().getCountryCode(app) != null }
            val preferenceHelper = PreferenceHelper()
            println("App stored: ads enabled ${preferenceHelper.isAdEnabled(app)}, banner id " +
                    "${preferenceHelper.getBannerAdId(app)}, country ${preferenceHelper.getCountryCode(app)}")
        }
    }

    companion object {
        fun backend() = BackendServer(URL(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).port)

        /** What Android has done before the first activity starts: the device id and the providers. */
        fun startHost() {
            // A phone has an ANDROID_ID; Robolectric's device has none until one is set.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
                    Settings.Secure.ANDROID_ID, "9774d56d682e549c")
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java,
                    "evtevan.ipl.cricket.expert.firebaseinitprovider")
        }

        /** Runs the main looper, as Android would, until the condition holds (10 s at most). */
        fun idleUntil(condition: () -> Boolean) {
            // Throws IllegalStateException after 10 s, a limit Android's looper doesn't have.
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "Timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
