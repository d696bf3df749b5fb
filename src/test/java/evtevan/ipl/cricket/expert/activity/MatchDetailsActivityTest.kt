/*
 * Robolectric tests for the match screen. Each test stores a match JSON under the "MatchDetail"
 * preference and launches the activity. The tests check which sections show, what the WebViews
 * load, where the join button and banner lead for each stored country, and that the tooltip prompt
 * appears only until it is tapped through.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import evtevan.ipl.cricket.expert.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AppStart
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import unnamed.PreferenceHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MatchDetailsActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * This is lazy because the TemporaryFolder rule creates its folder only once the test runs,
     * which is after field initialization.
     */
    private val images by lazy { TestImages(folder) }
    private val app = RuntimeEnvironment.getApplication()
    private val preferenceHelper = PreferenceHelper()

    /**
     * Builds the stored response with the fixed team names Mumbai and Chennai and a matchDetails
     * object that has id 7 plus each given field as a string. The title checks below therefore
     * expect strings such as "Mumbai Playing11".
     */
    private fun match(vararg fields: Pair<String, Any>): JsonObject {
        val details = JsonObject()
        details.addProperty("id", 7)
        for ((key, value) in fields) details.addProperty(key, value.toString())
        val response = JsonObject()
        response.addProperty("teamName1", "Mumbai")
        response.addProperty("teamName2", "Chennai")
        response.add("matchDetails", details)
        return response
    }

    /**
     * The activity reads the match from preferences rather than from the intent, so the JSON must
     * be stored before setup() drives the activity to resumed and visible.
     */
    private fun launch(match: JsonObject): MatchDetailsActivity {
        preferenceHelper.putString(app, "MatchDetail", match.toString())
        return Robolectric.buildActivity(MatchDetailsActivity::class.java).setup().get()
    }

    private fun MatchDetailsActivity.view(id: Int) = findViewById<View>(id)

    /**
     * Walks the window's view tree breadth-first and returns the first MaterialTapTargetPrompt
     * view, or null when none is attached.
     */
    private fun MatchDetailsActivity.prompt(): View? {
        val views = mutableListOf(window.decorView)
        while (views.isNotEmpty()) {
            val view = views.removeAt(0)
            if (view is MaterialTapTargetPrompt.PromptView) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) views.add(view.getChildAt(i))
        }
        return null
    }

    /**
     * Leaves out team2News, team1KeyPlayer and the content of loutSafeCvc, and the first test
     * expects those layouts to be gone.
     */
    private val fullMatch by lazy {
        match("team1Player" to "<p>Rohit</p>", "team2Player" to "<p>Dhoni</p>", "matchDetail" to "<p>Toss at 7</p>",
                "team1News" to "<p>Fit</p>", "team2KeyPlayer" to "<p>Jadeja</p>", "image" to images.url("banner"),
                "url" to "https://example.com/banner", "freeUrl" to "https://example.com/tips", "btnName" to "Free Tips Today")
    }

    @Test
    fun sectionsWithContentShowAndEmptyOnesAreGone() {
        val activity = launch(fullMatch)
        val team1Title = activity.view(R.id.txtTitleTeam1Plaing) as TextView
        assertEquals("Mumbai Playing11", team1Title.text.toString())
        assertTrue(team1Title.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        assertEquals("Chennai Playing11", (activity.view(R.id.txtTitleTeam2Plaing) as TextView).text.toString())
        // Robolectric's WebView shadow records the last loadData call, so the raw HTML can be
        // compared exactly as it was given.
        assertEquals("<p>Dhoni</p>", shadowOf(activity.view(R.id.webTeam2Player) as WebView).lastLoadData.data)
        assertEquals("<p>Toss at 7</p>", shadowOf(activity.view(R.id.webMatchDetail) as WebView).lastLoadData.data)
        assertEquals("Mumbai News", (activity.view(R.id.txtTitleTeam1News) as TextView).text.toString())
        assertEquals("Chennai KeyPlayer", (activity.view(R.id.txtTitleTeam2KeyPlayer) as TextView).text.toString())
        for (gone in listOf(R.id.loutTeam2News, R.id.loutTeam1KeyPlayer, R.id.loutSafeCvc)) {
            assertEquals(View.GONE, activity.view(gone).visibility)
        }
        assertEquals(View.VISIBLE, activity.view(R.id.btnJoin).visibility)
        assertEquals("Free Tips Today", (activity.view(R.id.btnJoin) as TextView).text.toString())
        // The banner is loaded by the image loader asynchronously, so the test waits for it
        // instead of asserting at once.
        AppStart.idleUntil { TestImages.isLoaded(activity.view(R.id.imgBanner) as ImageView) }
    }

    @Test
    fun inIndiaTheButtonAndBannerOpenTheirLinksElsewhereNothing() {
        // The country comes from the preference that RequestSender writes. With "IN", both clicks
        // start an activity.
        preferenceHelper.putString(app, PreferenceHelper.COUNTRY, "IN")
        val activity = launch(fullMatch)
        activity.view(R.id.btnJoin).performClick()
        assertEquals(Uri.parse("https://example.com/tips"), shadowOf(activity).nextStartedActivity.data)
        activity.view(R.id.imgBanner).performClick()
        val banner = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, banner.action)
        assertEquals(Uri.parse("https://example.com/banner"), banner.data)
        // The banner intent is aimed at a named browser package, while for the join button only
        // the URI is checked.
        assertEquals("com.android.chrome", banner.`package`)

        preferenceHelper.putString(app, PreferenceHelper.COUNTRY, "US")
        val elsewhere = launch(fullMatch)
        elsewhere.view(R.id.btnJoin).performClick()
        elsewhere.view(R.id.imgBanner).performClick()
        assertNull(shadowOf(elsewhere).nextStartedActivity)
    }

    @Test
    fun theTooltipShowsOnceAndATapThroughItIsRemembered() {
        val tooltipMatch = match("freeUrl" to "https://example.com/tips", "btnName" to "Free Tips",
                "tooltipTitle" to "Tips", "tooltipDescription" to "Tap for today's tips")
        val activity = launch(tooltipMatch)
        // Advancing the main looper by two seconds runs any posted or delayed work before the test
        // looks for the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val prompt = activity.prompt()
        assertNotNull(prompt)
        val button = activity.view(R.id.btnJoin)
        // The tap targets the button's centre in the prompt's coordinates: the button's window
        // position minus the prompt's, plus half the button's size. For example, a button at x 40
        // and 200 wide, over a prompt at x 0, gives x 140.
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val origin = IntArray(2).also { prompt!!.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        prompt!!.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                (at[0] - origin[0] + button.width / 2).toFloat(), (at[1] - origin[1] + button.height / 2).toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The tap leaves "1" under this key, and the second launch below then shows no prompt.
        assertEquals("1", preferenceHelper.getString(app, "mactDTool7"))

        val again = launch(tooltipMatch)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(again.prompt())
    }

    @Test
    fun withoutTeamTwosLineUpThePlayingElevenSectionIsHiddenAsIsABannerThatFails() {
        // An empty team2Player hides the whole playing-eleven block even though team1Player has
        // content. This match also has no freeUrl, and the join button is gone. A banner URL that
        // cannot load ends up hidden.
        val activity = launch(match("team1Player" to "<p>Rohit</p>", "team2Player" to "", "image" to images.missingUrl()))
        assertEquals(View.GONE, activity.view(R.id.loutPlayerDetails).visibility)
        assertEquals(View.GONE, activity.view(R.id.btnJoin).visibility)
        AppStart.idleUntil { activity.view(R.id.imgBanner).visibility == View.GONE }
    }
}
