package tmg.drivingtutor.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still moves it. useScale makes
 * the pages beside the current one shrink as they move off centre.
 */
class LockedViewPager : ViewPager {

    private var pagingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    fun useScale() {
        setPageTransformer(false) { page, position ->
            // 1 in the centre, down to SCALE_MIN one whole page away.
            val scale = 1f - (1f - SCALE_MIN) * min(abs(position), 1f)
            page.scaleX = scale
            page.scaleY = scale
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onTouchEvent(ev)

    companion object {
        private const val SCALE_MIN = 0.9f
    }
}
