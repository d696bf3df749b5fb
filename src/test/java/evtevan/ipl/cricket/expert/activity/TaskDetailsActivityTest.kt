/*
 * Tests TaskDetailsActivity under Robolectric by launching it with an intent that carries an offer
 * under the "data" extra, or no extra at all. The tests then check the views filled from that
 * offer, the intents started by clicks on the preview and the button, the hiding of blank fields,
 * and the ad banner chosen by stored preferences. Images are small PNG files on this machine
 * served through TestImages, and AppStart.idleUntil runs the main looper until they have loaded.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.AdView
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.model.TaskOffersModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.AppStart
import unnamed.PreferenceHelper

@RunWith(RobolectricTestRunner::class)
class TaskDetailsActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Lazy because the TemporaryFolder rule only creates its root just before each test, so
     * calling newFile while the class is being built would fail.
     */
    private val images by lazy { TestImages(folder) }
    private val app = RuntimeEnvironment.getApplication()
    private val link = "https://example.com/offer"

    private fun launch(offer: TaskOffersModel?): TaskDetailsActivity {
        val intent = Intent(app, TaskDetailsActivity::class.java)
        if (offer != null) intent.putExtra("data", offer)
        // setup() takes the activity through create, start and resume, so every view is filled
        // before the test reads it.
        return Robolectric.buildActivity(TaskDetailsActivity::class.java, intent).setup().get()
    }

    private fun TaskDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun TaskDetailsActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun anOfferShowsItsTextsImagesAndColouredButtonThatOpensTheLinkInChrome() {
        // The three image URLs should give the "3 Image" count, and the "#2E7D32" colour should
        // tint the button.
        val offer = TaskOffersModel("Install and play", arrayListOf(images.url("a"), images.url("b"), images.url("c")),
                "<p style=\"color:#2E7D32\">Open the app, 100% free</p>", "50", "<p>Once per user</p>", "Play three games", "", images.url("user"), "#2E7D32", link)
        val activity = launch(offer)
        // Images load off the main thread, so the looper is run until the progress bar is gone and
        // the user image shows a test bitmap; it fails after 10 s.
        AppStart.idleUntil {
            activity.visibility(R.id.probrBanner) == View.GONE && TestImages.isLoaded(activity.findViewById(R.id.imgMenuUserImage))
        }
        assertTrue(TestImages.isLoaded(activity.findViewById<ImageView>(R.id.imgBanner)))
        assertEquals("3 Image", activity.text(R.id.txtCount))
        assertEquals(View.VISIBLE, activity.visibility(R.id.imgPreview))
        assertEquals("Install and play", activity.text(R.id.txtTitle))
        assertEquals("Install and play", activity.supportActionBar!!.customView.findViewById<TextView>(R.id.action_bar_title).text)
        assertEquals("Play three games", activity.text(R.id.txtDescription))
        // With points "50" the text ends in "? 50 Point."; the blank-field test expects only "How
        // to Redeem ?" when points are left at their default.
        assertEquals("\uD83D\uDCE2 How to Redeem ? 50 Point.", activity.text(R.id.txtHowToRedeem))
        assertEquals("50 Point", activity.text(R.id.txtButtone))
        // The shadow records the HTML handed to loadDataWithBaseURL, so this checks that the
        // offer's markup reaches the WebView unchanged.
        assertEquals(offer.howToRedeem, shadowOf(activity.findViewById<WebView>(R.id.webHowToRedeem)).lastLoadDataWithBaseURL.data)
        assertEquals("<p>Once per user</p>", shadowOf(activity.findViewById<WebView>(R.id.webTnC)).lastLoadDataWithBaseURL.data)
        val button = activity.findViewById<LinearLayout>(R.id.loutButtone)
        // The button is expected to get a GradientDrawable filled with the parsed colour, while an
        // unparsable colour must leave the layout's ColorDrawable in place.
        assertEquals(Color.parseColor("#2E7D32"), (button.background as GradientDrawable).color!!.defaultColor)

        activity.findViewById<View>(R.id.imgPreview).performClick()
        // nextStartedActivity removes the intent from the queue, so the preview's intent must be
        // read before the button click queues the next one.
        assertEquals(offer.images, shadowOf(activity).nextStartedActivity.getStringArrayListExtra("image"))
        button.performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(Uri.parse(link), open.data)
        // Robolectric does not check started activities by default, so an intent aimed at Chrome
        // is accepted although no Chrome is installed.
        assertEquals("com.android.chrome", open.`package`)
    }

    @Test
    fun withoutChromeAnyBrowserOpensTheLinkAndWithoutOneTheToastShows() {
        // From here on, starting an intent that no installed activity resolves fails. The Chrome
        // intent cannot start, and the test expects a plain view intent with no package.
        shadowOf(app).checkActivities(true)
        val browser = ResolveInfo()
        browser.activityInfo = ActivityInfo()
        browser.activityInfo.packageName = "org.example.browser"
        browser.activityInfo.name = "Browser"
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Only a view intent for this link, without a package, resolves to the fake browser.
        shadowOf(app.packageManager).addResolveInfoForIntent(view, browser)
        val activity = launch(TaskOffersModel(title = "Offer", buttonText = "Claim", link = link))
        assertEquals("Claim", activity.text(R.id.txtButtone))
        activity.findViewById<View>(R.id.loutButtone).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse(link), open.data)
        // A null package shows that the fallback intent is not tied to a particular app.
        assertEquals(null, open.`package`)

        // Once the browser is removed nothing resolves the link, so the next click must show the
        // toast instead.
        shadowOf(app.packageManager).removeResolveInfosForIntent(view, "org.example.browser")
        activity.findViewById<View>(R.id.loutButtone).performClick()
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blankFieldsHideTheirViewsAndAnUnreadableColourKeepsTheButtonBackground() {
        // A howToRedeem of only a space counts as blank, and a colour without "#" cannot be
        // parsed.
        val activity = launch(TaskOffersModel(title = "Offer", howToRedeem = " ", color = "2E7D32"))
        assertEquals(View.GONE, activity.visibility(R.id.loutImage))
        assertEquals(View.GONE, activity.visibility(R.id.webHowToRedeem))
        assertEquals(View.GONE, activity.visibility(R.id.loutTnC))
        assertEquals(View.GONE, activity.visibility(R.id.txtDescription))
        assertEquals("How to Redeem ?", activity.text(R.id.txtHowToRedeem))
        // With no button text in the offer, the label falls back to "Open".
        assertEquals("Open", activity.text(R.id.txtButtone))
        assertTrue(activity.findViewById<View>(R.id.loutButtone).background is ColorDrawable)
    }

    @Test
    fun withAdsEnabledABannerFillsTheContainer() {
        // The activity reads these string flags from preferences when it is created, so they must
        // be stored before launch.
        val preferenceHelper = PreferenceHelper()
        preferenceHelper.putString(app, PreferenceHelper.IS_AD_ALLOW, "1")
        preferenceHelper.putString(app, PreferenceHelper.BANNER_ID, "123_456")
        val container = launch(null).findViewById<LinearLayout>(R.id.bannerAdContainer)
        assertEquals(1, container.childCount)
        // The SDK's own code doesn't load here, so the AdView can't tell its placement id back.
        assertTrue(container.getChildAt(0) is AdView)

        preferenceHelper.putString(app, PreferenceHelper.IS_AD_ALLOW, "0")
        // Switching the flag to "0" and launching a fresh activity leaves the container empty even
        // though the banner id is still stored.
        assertEquals(0, launch(null).findViewById<LinearLayout>(R.id.bannerAdContainer).childCount)
    }
}
