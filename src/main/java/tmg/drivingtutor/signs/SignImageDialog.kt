/*
 * Shows one sign enlarged with its name, using image and name resource ids taken from the fragment
 * arguments. getInstance writes the arguments, arguments() reads them back, initViews pushes them
 * into SignImageVM, and observeViewModel binds the view model's two streams onto the views.
 * Tapping the image opens ViewImageActivity for the same image resource.
 */
package tmg.drivingtutor.signs

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import org.koin.android.viewmodel.ext.android.getViewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.common.ViewImageActivity
import tmg.drivingtutor.utils.base.BaseDialogFragment
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError

class SignImageDialog : BaseDialogFragment() {

    /**
     * Resolved through Koin on first access without locking, so it should only be touched from one
     * thread.
     */
    private val viewModel: SignImageVM by lazy(LazyThreadSafetyMode.NONE) { getViewModel<SignImageVM>() }

    override fun layoutId(): Int = R.layout.dialog_sign_image

    private var imageRes: Int? = null
    private var imageName: Int? = null

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // Bundle.getInt returns 0 for an absent key, so after this runs neither field is null,
        // even without the arguments.
        imageRes = bundle.getInt(INTENT_IMAGE_RES)
        imageName = bundle.getInt(INTENT_IMAGE_NAME)
    }

    override fun initViews() {
        super.initViews()
        viewModel.inputs.load(imageRes!!, imageName!!)
    }

    override fun observeViewModel() {
        val img: ImageView = requireView().findViewById(
            R.id.imgIcon
        )
        // Opens the full image from the stored imageRes, not from the view model stream.
        val imageClick = img.click().subscribeNoError {
            val intent = ViewImageActivity.getIntent(context!!, imageRes!!)
            startActivity(intent)
        }
        autoDispose(imageClick)

        val imageResSub = viewModel.outputs.imageResource().subscribeNoError {
            requireView().findViewById<ImageView>(R.id.imgIcon).setImageResource(it)
        }
        autoDispose(imageResSub)

        val textNameSub = viewModel.outputs.imageName().subscribeNoError {
            requireView().findViewById<TextView>(R.id.tvSignName).setText(it)
        }
        autoDispose(textNameSub)
    }

    companion object {

        private const val INTENT_IMAGE_RES = "INTENT_IMAGE_RES"
        private const val INTENT_IMAGE_NAME = "INTENT_IMAGE_NAME"

        @JvmStatic
        fun getInstance(imageRes: Int, imageName: Int): SignImageDialog {
            return SignImageDialog().apply {
                arguments = Bundle().apply {
                    putInt(INTENT_IMAGE_NAME, imageName)
                    putInt(INTENT_IMAGE_RES, imageRes)
                }
            }
        }
    }

}
