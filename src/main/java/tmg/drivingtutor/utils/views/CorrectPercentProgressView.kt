/*
 * Draws a translucent full ring, a green arc over it and the rounded percentage in the middle, all
 * inside the largest square that is centred in the view. setProgress animates shownProgress from
 * its current value to the new one, and each step redraws the view through onDraw. When a new
 * setProgress call arrives, the running animation is cancelled, and only an animation that runs to
 * its end notifies callback.
 */
package tmg.drivingtutor.utils.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import tmg.drivingtutor.utils.setScaledDuration
import tmg.utilities.extensions.dpToPx
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A ring that fills clockwise from the top to the fraction given to setProgress (0..1), with the
 * percentage in its centre. The fill animates, and callback hears when it has finished.
 */
class CorrectPercentProgressView : View {

    /**
     * This callback is null unless it is set, and it is read when an animation ends, so it can be
     * set or changed while one is running.
     */
    var callback: CorrectPercentProgressViewCallback? = null

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()

    /**
     * This is the fraction drawn right now, which moves toward the target while an animation runs.
     * A new animation starts from it, so a change made part way through continues smoothly without
     * jumping.
     */
    private var shownProgress = 0f
    private var animator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val stroke = 4f.dpToPx(resources)
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = stroke
        // The ring is grey with an alpha of 80 out of 255, so the view behind it shows through.
        ringPaint.color = Color.argb(80, 128, 128, 128)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = stroke
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.color = PROGRESS_COLOUR
        textPaint.color = PROGRESS_COLOUR
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = 12f.dpToPx(resources)
    }

    /**
     * Fraction in 0..1; NaN (0 of 0 questions) counts as 0.
     */
    fun setProgress(progress: Float) {
        val target = if (progress.isNaN()) 0f else progress
        // Cancelling the old animator first stops two animators from writing shownProgress at the
        // same time.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(shownProgress, target).apply {
            setScaledDuration(context.contentResolver, ANIMATION_MILLIS)
            addUpdateListener {
                shownProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops
                // a superseded animation from reporting that it finished.
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) callback?.animationFinished()
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // ring inside the view; for example, an 8 px stroke gives a 4 px inset.
        val inset = ringPaint.strokeWidth / 2f
        val size = min(width, height).toFloat()
        bounds.set(inset, inset, size - inset, size - inset)
        // This centres the square. For a 200×100 view, size is 100, so the bounds span 4..96 and
        // then shift 50 px right to span 54..146 horizontally.
        bounds.offset((width - size) / 2f, (height - size) / 2f)
        canvas.drawOval(bounds, ringPaint)
        // The arc starts at -90°, which is 12 o'clock, and sweeps clockwise; a progress of 0.25
        // sweeps 90° to reach 3 o'clock.
        canvas.drawArc(bounds, -90f, 360f * shownProgress, false, progressPaint)
        // 0.675 gives 67.5, which rounds to 68%. Ascent is negative, so subtracting half of ascent
        // plus descent lowers the baseline enough to centre the text vertically.
        canvas.drawText("${(shownProgress * 100).roundToInt()}%", bounds.centerX(),
                bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint)
    }

    companion object {
        private const val ANIMATION_MILLIS = 800L
        private val PROGRESS_COLOUR = Color.rgb(76, 175, 80)
    }
}
