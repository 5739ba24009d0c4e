package tmg.drivingtutor.utils

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.provider.Settings

/**
 * Sets the duration divided by the system transition animation scale from the developer settings.
 */
fun ValueAnimator.setScaledDuration(
    contentResolver: ContentResolver,
    durationInMillis: Long
) {
    val durationScale = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.TRANSITION_ANIMATION_SCALE,
        1f
    )
    // The scale defaults to 1, so 300 ms at scale 0.5 becomes 600 ms. A scale of 0 (animations
    // off) leaves the duration as given.
    duration = if (durationScale == 0f) durationInMillis else (durationInMillis / durationScale).toLong()
}
