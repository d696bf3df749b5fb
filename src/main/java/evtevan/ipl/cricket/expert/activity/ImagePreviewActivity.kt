package evtevan.ipl.cricket.expert.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import evtevan.ipl.cricket.expert.R
import unnamed.BitmapTarget
import unnamed.ImageLoader
import unnamed.ImageRequestBuilder

/**
 * Shows every image of the "image" extra, each with a placeholder until it has loaded.
 */
class ImagePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val loutImages = findViewById<LinearLayout>(R.id.loutImages)
        val images = intent.getStringArrayListExtra("image") ?: ArrayList()
        for (image in images) {
            val imageView = ImageView(this)
            imageView.adjustViewBounds = true
            imageView.setImageResource(R.drawable.placeholder)
            loutImages.addView(imageView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val request = ImageRequestBuilder(this).apply {
                data(image)
                target(object : BitmapTarget {
                    override fun onBitmapLoaded(previewDrawable: Drawable) {
                        super.onBitmapLoaded(previewDrawable)
                        imageView.setImageDrawable(previewDrawable)
                    }
                })
            }.build()
            ImageLoader.get(request.context).enqueue(request)
        }
    }
}
