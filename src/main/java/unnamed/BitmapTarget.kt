package unnamed

import android.graphics.drawable.Drawable

/**
 * Receives an image load's result. Each callback does nothing unless overridden. A load that
 * succeeds reaches both onSuccess and onBitmapLoaded, one that fails both onError and
 * onBitmapFailed, so a caller may use either family.
 */
interface BitmapTarget {
    fun onPrepareLoad(placeHolderDrawable: Drawable) {}

    fun onBitmapLoaded(previewDrawable: Drawable) {}

    fun onBitmapFailed(errorDrawable: Drawable) {}

    fun onSuccess(result: Drawable?) {}

    fun onError(error: Drawable?) {}
}
