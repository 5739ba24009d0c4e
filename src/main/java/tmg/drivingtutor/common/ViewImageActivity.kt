/*
 * Shows one drawable full screen with an optional caption taken from a string resource, and closes
 * when the image, the close button or home is tapped. getIntent packs the drawable id and the
 * caption id as extras, and arguments copies them into fields that onCreate reads to set the image
 * and to show or hide the caption.
 */
package tmg.drivingtutor.common

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import kotlinx.android.synthetic.main.activity_view_image.*

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.visible

class ViewImageActivity : BaseActivity(), View.OnClickListener {

	var imageId: Int? = null
	var description: Int? = null
	var descTranslationY : Float? = null

	override fun observeViewModel() {

	}

	override fun layoutId(): Int = R.layout.activity_view_image

	override fun arguments(bundle: Bundle) {
		super.arguments(bundle)
		// Bundle.getInt returns 0 for a missing key, so these fields hold 0 rather than null when
		// an extra is absent.
		imageId = bundle.getInt(INTENT_IMAGE_ID)
		description = bundle.getInt(INTENT_DESCRIPTION)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Hide description view & set text (if provided)
		when (description) {
			// -1 is getIntent's default and 0 is what a missing extra reads as, so both hide the
			// caption. Any other value is passed to setText as a string resource id.
			null -> tvViewImageDescription.gone()
			-1 -> tvViewImageDescription.gone()
			0 -> tvViewImageDescription.gone()
			Int.MAX_VALUE -> tvViewImageDescription.gone()
			else -> {
				tvViewImageDescription.setText(description!!)
				tvViewImageDescription.visible()
				descTranslationY = tvViewImageDescription.translationY
			}
		}

		// Set resource & click listener for image
		pvIcon.setImageResource(imageId!!)
		// The image and the close button share this activity as their listener, so onClick
		// finishes without checking which view was tapped.
		pvIcon.setOnClickListener(this)

		// Set click listener for back button
		imgBtnClose.setOnClickListener(this)

		// Animate appearance of description (if present)
		ObjectAnimator.ofFloat(tvViewImageDescription, "alpha", 0f, 1f).apply {
			duration = 600
			start()
		}

		initialiseAdvert(R.id.bannerAdView)
	}

	override fun slidrClosePercentage(percentage: Float) {
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				// supportFinishAfterTransition plays any shared-element return transition before
				// the activity finishes.
				supportFinishAfterTransition()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onClick(v: View?) {
		supportFinishAfterTransition()
	}

	companion object {
		/**
		 * @param imageRes : Drawable id to show
		 */
		@Suppress("unused")
		@JvmStatic
		fun getIntent(context: Context,
		              imageRes: Int,
		              description: Int = -1): Intent {

			// Leaving description out stores -1, which onCreate treats as "no caption".
			val intent = Intent(context, ViewImageActivity::class.java)
			with(intent) {
				putExtra(INTENT_IMAGE_ID, imageRes)
				putExtra(INTENT_DESCRIPTION, description)
			}

			return intent
		}

		const val INTENT_IMAGE_ID = "INTENT_IMAGE_ID"
		const val INTENT_DESCRIPTION = "INTENT_DESCRIPTION"
	}
}
