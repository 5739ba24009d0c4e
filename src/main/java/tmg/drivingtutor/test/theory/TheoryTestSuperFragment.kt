/*
 * Base class for theory test pages. It reads the page index from the arguments, then during view
 * setup tags the view with that index. It also hides the advert divider unless the banner advert
 * type is set.
 */
package tmg.drivingtutor.test.theory

import android.os.Bundle
import android.view.View
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.base.BaseFragment

abstract class TheoryTestSuperFragment : BaseFragment()
{
	private var indexPosition: Int? = null

	override fun arguments(bundle: Bundle)
	{
		super.arguments(bundle)

		// getInt returns 0 when the key is missing.
		indexPosition = bundle.getInt(TheoryTestPagerAdapter.VP_KEY)
	}

	override fun initViews()
	{
		super.initViews()

		setTag(indexPosition!!)
		showOrHideAdvert()
	}

	private fun setTag(indexPosition: Int)
	{
		view!!.tag = "ENCHANTED_VIEWPAGER_POSITION$indexPosition"
	}

	private fun showOrHideAdvert()
	{
		if (prefs.advertType != AdvertTypes.BANNER)
		{
			view?.findViewById<View>(R.id.vAdvertDivider)?.visibility = View.GONE
		}
	}
}
