/*
 * Robolectric tests for the news detail screen, launched with a NewsModel under the "data" extra.
 * They cover a gallery item (newsType "1") with its image count and preview, a link item ("2")
 * whose play icon opens its URL, banners that fail to load, and a launch with no extra at all.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import evtevan.ipl.cricket.expert.R
import evtevan.ipl.cricket.expert.model.NewsModel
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
import stubs.AppStart

@RunWith(RobolectricTestRunner::class)
class NewsDetailsActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * This is lazy because the TemporaryFolder rule creates its folder only once the test is
     * running.
     */
    private val images by lazy { TestImages(folder) }
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(news: NewsModel?): NewsDetailsActivity {
        val intent = Intent(app, NewsDetailsActivity::class.java)
        // A null model leaves the extra out entirely, which is the case the last test covers.
        if (news != null) intent.putExtra("data", news)
        return Robolectric.buildActivity(NewsDetailsActivity::class.java, intent).setup().get()
    }

    private fun NewsDetailsActivity.view(id: Int) = findViewById<View>(id)

    /**
     * The banner spinner is gone once loading has ended, whether it succeeded or failed, so the
     * tests use its GONE state as the point to check the icons.
     */
    private fun NewsDetailsActivity.awaitBanner() = AppStart.idleUntil { view(R.id.probrBanner).visibility == View.GONE }

    @Test
    fun aGalleryItemShowsItsBannerCountAndOpensThePreview() {
        val gallery = arrayListOf(images.url("a"), images.url("b"), images.url("c"))
        // The arguments are positional: title, newsType, image, imagearr, url, description and
        // shortDescription. The description carries quotes, a # and a %, which are checked to
        // reach the WebView unchanged.
        val activity = launch(NewsModel("Final day", "1", gallery[0], gallery, null, "<p style=\"color:#1565C0\">Report: 100% sold</p>", "Short"))
        activity.awaitBanner()
        assertTrue(TestImages.isLoaded(activity.view(R.id.imgBanner) as ImageView))
        assertEquals(View.VISIBLE, activity.view(R.id.imgPreview).visibility)
        assertEquals(View.GONE, activity.view(R.id.imgPlay).visibility)
        // The label is the gallery's size followed by " Image", here 3.
        assertEquals("3 Image", (activity.view(R.id.txtCount) as TextView).text.toString())
        assertEquals("<p style=\"color:#1565C0\">Report: 100% sold</p>", shadowOf(activity.view(R.id.webDesc) as WebView).lastLoadDataWithBaseURL.data)
        assertEquals("Short", (activity.view(R.id.txtShortDesc) as TextView).text.toString())
        // The title and the navigation icon live in a custom action bar view rather than the
        // default title.
        val actionBar = activity.supportActionBar!!.customView
        assertEquals("Final day", actionBar.findViewById<TextView>(R.id.action_bar_title).text.toString())

        activity.view(R.id.txtCount).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        // Clicking the count opens ImagePreviewActivity with the whole gallery list under its
        // "image" extra.
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(gallery, preview.getStringArrayListExtra("image"))

        actionBar.findViewById<View>(R.id.imgNavigation).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkItemShowsThePlayIconThatOpensItsUrlAndHidesEmptyDescriptions() {
        // A link item with empty descriptions. Both the WebView and the short text are expected to
        // be gone.
        val activity = launch(NewsModel("Clip", "2", images.url("a"), null, "https://example.com/video", "", ""))
        activity.awaitBanner()
        assertEquals(View.VISIBLE, activity.view(R.id.imgPlay).visibility)
        assertEquals(View.GONE, activity.view(R.id.imgPreview).visibility)
        assertEquals(View.GONE, activity.view(R.id.webDesc).visibility)
        assertEquals(View.GONE, activity.view(R.id.txtShortDesc).visibility)

        activity.view(R.id.imgPlay).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(Uri.parse("https://example.com/video"), open.data)
    }

    @Test
    fun aFailedImageHidesTheSpinnerAndTheIcons() {
        // A failed banner hides the play icon of a link item, and it hides both the preview icon
        // and the count of a gallery item.
        val link = launch(NewsModel("Clip", "2", images.missingUrl(), null, "https://example.com/video"))
        link.awaitBanner()
        assertEquals(View.GONE, link.view(R.id.imgPlay).visibility)
        val gallery = launch(NewsModel("Photos", "1", images.missingUrl(), arrayListOf(images.missingUrl())))
        gallery.awaitBanner()
        assertEquals(View.GONE, gallery.view(R.id.imgPreview).visibility)
        assertEquals(View.GONE, gallery.view(R.id.txtCount).visibility)
    }

    @Test
    fun withoutExtrasOnlyTheEmptyLayoutShows() {
        // Without a model the image area is gone and no custom action bar view is set.
        val activity = launch(null)
        assertEquals(View.GONE, activity.view(R.id.loutImage).visibility)
        assertEquals(null, activity.supportActionBar!!.customView)
    }
}
