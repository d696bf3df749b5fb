/*
 * Builds the gallery at runtime: for each URL in the intent's string list it adds a full-width
 * ImageView to loutImages showing a placeholder, then lets Coil fill that view when its request
 * succeeds.
 */
package evtevan.ipl.cricket.expert.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import evtevan.ipl.cricket.expert.R

/**
 * Shows every image of the "image" extra, each with a placeholder until it has loaded.
 */
class ImagePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val loutImages = findViewById<LinearLayout>(R.id.loutImages)
        // A missing extra gives an empty list, so the screen shows no images instead of failing.
        val images = intent.getStringArrayListExtra("image") ?: ArrayList()
        for (image in images) {
            val imageView = ImageView(this)
            // With a wrap_content height, adjustViewBounds lets each view's height follow its
            // image's aspect ratio.
            imageView.adjustViewBounds = true
            imageView.setImageResource(R.drawable.placeholder)
            loutImages.addView(imageView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val request = ImageRequest.Builder(this).apply {
                data(image)
                // Only onSuccess is overridden, so a failed load leaves the placeholder in place.
                target(object : Target {
                    override fun onSuccess(result: Drawable) {
                        super.onSuccess(result)
                        imageView.setImageDrawable(result)
                    }
                })
            }.build()
            Coil.imageLoader(request.context).enqueue(request)
        }
    }
}
