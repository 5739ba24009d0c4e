/*
 * Dialog showing one ShowTell item. getInstance stores the id in the arguments bundle, arguments
 * reads it back into showTellId, and initViews passes it to the view model. The view model's
 * question, explanation and image streams then fill the layout's views in observeViewModel.
 */
package tmg.drivingtutor.showmetellme

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseDialogFragment
import tmg.utilities.extensions.subscribeNoError

class ShowTellItemDialogFragment : BaseDialogFragment() {

    var showTellId: Int? = null

    private val viewModel: ShowTellItemVM by viewModel()

    companion object {
        val INTENT_SHOW_TELL_ID = "INTENT_SHOW_TELL_ID"

        @JvmStatic
        fun getInstance(showTellId:Int): ShowTellItemDialogFragment {
            val f = ShowTellItemDialogFragment()

            val args = Bundle()
            args.putInt(INTENT_SHOW_TELL_ID, showTellId)
            f.arguments = args

            return f
        }
    }

    override fun layoutId(): Int = R.layout.dialog_show_tell

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // getInt returns 0 when the key is absent, so a fragment created without getInstance gets
        // id 0.
        showTellId = bundle.getInt(INTENT_SHOW_TELL_ID)
    }

    override fun initViews() {
        super.initViews()
        viewModel.inputs.initViews()
        // showTellId must already be set by arguments, otherwise the !! throws.
        viewModel.inputs.showTellId(showTellId!!)
    }

    override fun observeViewModel() {
        autoDispose(viewModel.outputs.showTellQuestion().subscribeNoError {
            view!!.findViewById<TextView>(R.id.tvQuestion).setText(it)
        })

        autoDispose(viewModel.outputs.showTellExplanation().subscribeNoError {
            view!!.findViewById<TextView>(R.id.tvExplanation).setText(it)
        })

        autoDispose(viewModel.outputs.showTellImage().subscribeNoError {
            // A resource id of 0 means no image, so the icon is made visible only for non-zero ids
            // and is never hidden here.
            if(it != 0){
                view!!.findViewById<ImageView>(R.id.imgIcon).visibility = View.VISIBLE
            }

            view!!.findViewById<ImageView>(R.id.imgIcon).setImageResource(it)
        })
    }
}
