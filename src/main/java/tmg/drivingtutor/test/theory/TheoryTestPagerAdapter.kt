/*
 * Supplies the theory test pager with a start page, one question page per entry in questionList,
 * and an end page, writing each page's pager position into its arguments under VP_KEY.
 */
package tmg.drivingtutor.test.theory

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager Adapter for the Theory Test's ViewPager
 */

class TheoryTestPagerAdapter(var questionList: List<String>, fm: FragmentManager, val questions: Int? = null, val categories: Int? = null, val timer: Boolean? = null): FragmentStatePagerAdapter(fm) {

    /**
     * With 3 questions, position 0 is the start page, 4 is the end page, and positions 1 to 3 show
     * questions 0 to 2.
     */
    override fun getItem(position: Int): Fragment = when (position){
        0 -> startFragment()
        questionList.size + 1 -> endFragment()
        else -> testFragment(position)
    }

    override fun getCount(): Int = questionList.size + 2

    private fun startFragment(): Fragment = if(questions != null && categories != null && timer != null){
        TheoryTestStartFragment.getInstance(questions, categories, timer).apply{ arguments = bundle(arguments, 0) }
    } else{
        TheoryTestStartFragment.getInstance().apply{ arguments = bundle(arguments, 0) }
    }

    /**
     * Subtracts one from the pager position to index questionList, and relies on getInstance
     * having already set arguments.
     */
    private fun testFragment(position: Int): Fragment = TheoryTestQuestionFragment.getInstance(position - 1, questionList[position - 1]).apply{ arguments!!.putInt(VP_KEY, position) }

    private fun endFragment(): Fragment = TheoryTestEndFragment().apply{ arguments = bundle(arguments, count - 1) }


    private fun bundle(original: Bundle? = null, pos: Int): Bundle = (original ?: Bundle()).apply{ putInt(VP_KEY, pos) }

    companion object{
        @JvmField
        var VP_KEY = "VP_KEY"
    }
}
