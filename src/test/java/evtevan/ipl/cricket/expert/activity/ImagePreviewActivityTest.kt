/*
 * Robolectric tests that launch the preview with a list of image URLs. They check that one child
 * view appears per URL and that each view finishes loading, and that an empty list adds no views.
 */
package evtevan.ipl.cricket.expert.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import evtevan.ipl.cricket.expert.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AppStart

@RunWith(RobolectricTestRunner::class)
class ImagePreviewActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun launch(images: ArrayList<String>): LinearLayout {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity::class.java).putExtra("image", images)
        return Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get().findViewById(R.id.loutImages)
    }

    @Test
    fun everyImageOfTheListShowsLoaded() {
        val images = TestImages(folder)
        val list = launch(arrayListOf(images.url("a"), images.url("b"), images.url("c")))
        assertEquals(3, list.childCount)
        // Loading is asynchronous, so the test idles until all three views report loaded instead
        // of asserting at once.
        AppStart.idleUntil { (0 until 3).all { TestImages.isLoaded(list.getChildAt(it) as ImageView) } }
    }

    @Test
    fun anEmptyListShowsNone() {
        assertEquals(0, launch(ArrayList()).childCount)
    }
}
