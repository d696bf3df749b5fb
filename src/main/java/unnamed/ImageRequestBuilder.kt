package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import coil.request.ImageRequest
import coil.target.Target

/**
 * Builds an image request for ImageLoader; the loading itself is Coil's.
 */
class ImageRequestBuilder(context: Context) {

    private val builder = ImageRequest.Builder(context)

    fun data(data: Any?) = apply { builder.data(data) }

    fun setUrl(url: String?) = data(url)

    fun target(target: BitmapTarget) = apply { builder.target(TargetAdapter(target)) }

    fun setTarget(target: BitmapTarget) = target(target)

    fun build(): ImageRequest = builder.build()

    private class TargetAdapter(private val target: BitmapTarget) : Target {
        override fun onStart(placeholder: Drawable?) {
            target.onPrepareLoad(placeholder ?: ColorDrawable(Color.TRANSPARENT))
        }

        override fun onSuccess(result: Drawable) {
            target.onSuccess(result)
            target.onBitmapLoaded(result)
        }

        override fun onError(error: Drawable?) {
            target.onError(error)
            target.onBitmapFailed(error ?: ColorDrawable(Color.TRANSPARENT))
        }
    }
}
