/*
 * The nested Builder collects the message, colour resources and duration through chained setters
 * that each return the builder, and build() turns them into a Toast whose custom view is a padded
 * TextView.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A toast whose text and background take the given colour resources.
 */
class ToastBuilder {

    class Builder(private val context: Context) {

        /**
         * Maps to Toast's own length constants, so callers can only choose between the two
         * lengths.
         */
        enum class Duration(val length: Int) {
            LENGTH_SHORT(Toast.LENGTH_SHORT),
            LENGTH_LONG(Toast.LENGTH_LONG)
        }

        /**
         * Defaults are an empty message, white text on black, and the short duration.
         */
        private var message: String = ""
        @ColorRes
        private var backgroundColor: Int = android.R.color.black
        @ColorRes
        private var textColor: Int = android.R.color.white
        private var duration: Duration = Duration.LENGTH_SHORT

        fun setMessage(message: String) = apply { this.message = message }

        fun setBackgroundColor(@ColorRes backgroundColor: Int) = apply { this.backgroundColor = backgroundColor }

        fun setTextColor(@ColorRes textColor: Int) = apply { this.textColor = textColor }

        fun setDuration(duration: Duration) = apply { this.duration = duration }

        fun build(): Toast {
            // This is 16 dp in pixels. At a density of 2.0 it gives 32 px, and toInt() truncates
            // fractions.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val text = TextView(context)
            text.text = message
            // Colour resources are resolved only here, so a bad resource ID fails in build() and
            // not in the setter.
            text.setTextColor(ContextCompat.getColor(context, textColor))
            text.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
            text.setPadding(padding, padding, padding, padding)
            val toast = Toast(context)
            toast.view = text
            toast.duration = duration.length
            return toast
        }
    }
}
