package unnamed

import android.content.Context
import coil.Coil

/**
 * The app's image loader: Coil's shared one.
 */
object ImageLoader {
    fun get(context: Context): coil.ImageLoader = Coil.imageLoader(context)
}
