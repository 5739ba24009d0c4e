/*
 * Shows the signs of one category in a three-column grid and opens a tapped sign full screen. The
 * category id arrives as an intent extra and is read in arguments(). It becomes the toolbar title
 * and is passed to the view model's load(), which answers with the sign list for the adapter. Taps
 * travel from the adapter through imageSelected() into the view model and come back on
 * showSignImage(), where the activity starts the image viewer, with a shared-element transition
 * when a view came along. A bottom sheet starts hidden, and a tap on its faded background hides it
 * again.
 */
package tmg.drivingtutor.signs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.activity_signs_details.*

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.common.ViewImageActivity
import tmg.drivingtutor.db.constants.SignCategories
import tmg.drivingtutor.db.constants.SignImage
import tmg.drivingtutor.utils.AlphaBottomSheetFader
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.click
import tmg.utilities.extensions.hidden
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError

class SignsDetailsActivity : BaseActivity(), SignCallback {

    private val viewModel: SignsDetailsVM by viewModel()

    companion object {
        private const val INTENT_ID = "INTENT_ID"

        // Builds the intent that carries the category id. The id must be the name of a
        // SignCategories constant, since onCreate parses it with valueOf.
        fun intent(context: Context, id: String): Intent {
            return Intent(context, SignsDetailsActivity::class.java).apply {
                putExtra(INTENT_ID, id)
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_signs_details

    private var categoryId: String? = null
    private lateinit var adapter: SignAdapter
    private var signDrawable: Int? = null

    override fun arguments(bundle: Bundle) {
        categoryId = bundle.getString(INTENT_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        slide()
        initToolbar(R.id.toolbar, true)
        // categoryId must have been set by arguments() before this point, or the !! throws.
        // valueOf also throws for a string that names no SignCategories constant.
        supportActionBar?.title = getString(SignCategories.valueOf(categoryId!!).label)
        adapter = SignAdapter(this, this)
        rvSigns.adapter = adapter
        rvSigns.layoutManager = GridLayoutManager(applicationContext, 3)

        // Assigned before the background click listener that reads it, because the lateinit field
        // throws if read while unset.
        bottomSheetSigns = BottomSheetBehavior.from(llBottomSheetSigns)
        bottomSheetSigns.hidden()
        bottomSheetSigns.addBottomSheetCallback(AlphaBottomSheetFader(vSignBackground, "signs"))

        vSignBackground.setOnClickListener { bottomSheetSigns.hidden() }

        viewModel.inputs.load(categoryId!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun observeViewModel() {
        imgSign.click().subscribeNoError {
            startActivity(ViewImageActivity.getIntent(applicationContext, signDrawable!!))
        }.autoDispose()

        viewModel.outputs.showSignImage().subscribeNoError {
            val (signImage, sharedView) = it
            val intent = ViewImageActivity.getIntent(applicationContext, signImage.img, signImage.name)
            // sharedView is the tapped cell's view when the tap came through imageSelected(). The
            // scene transition animates that view under the name "image".
            if (sharedView != null) {
                val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    sharedView,
                    "image"
                )

                startActivity(intent,options.toBundle());
            }
            else {
                startActivity(intent);
            }
        }.autoDispose()

        viewModel.outputs.categoryValues().subscribeNoError {
            adapter.replaceAll(it)
        }.autoDispose()

    }

    override fun imageSelected(image: SignImage, withView: View) {
        viewModel.inputs.clickSignImage(image, withView)
    }

    private lateinit var bottomSheetSigns: BottomSheetBehavior<LinearLayout>
}
