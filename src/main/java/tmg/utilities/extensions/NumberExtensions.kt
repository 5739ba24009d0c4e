package tmg.utilities.extensions

import android.content.res.Resources
import android.util.TypedValue

/**
 * Left pads the number with [char] to [length], so 5.extend(2, '0') is "05".
 */
fun Int.extend(length: Int, char: Char): String {
    return toString().padStart(length, char)
}

fun Float.dpToPx(resources: Resources): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)
}
