/*
 * A text view that sets a regular sans-serif typeface on creation; @JvmOverloads lets XML
 * inflation and code both construct it.
 */
package evtevan.ipl.cricket.expert.util.font

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RegularTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Runs after the superclass has applied the XML attributes, so this typeface replaces any
        // typeface they set.
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
