/*
 * Parses HTML into styled text in legacy mode, which separates block elements with blank lines.
 */
package tmg.utilities.extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.fromHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
