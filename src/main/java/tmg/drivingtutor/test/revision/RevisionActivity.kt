/*
 * Hosts the revision screen: on creation it runs the base class's slide(), sets up the toolbar and
 * loads a RevisionFragment into the container.
 */
package tmg.drivingtutor.test.revision

import android.os.Bundle

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.loadFragment

class RevisionActivity: BaseActivity(){

    lateinit var adapter: RevisionAdapter

    override fun layoutId(): Int = R.layout.activity_revision

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        slide()

        initToolbar(R.id.toolbar, true)
        loadFragment(RevisionFragment(), R.id.container)
    }

    /**
     * Left empty because the fragment subscribes to its own view model.
     */
    override fun observeViewModel() {

    }
}
