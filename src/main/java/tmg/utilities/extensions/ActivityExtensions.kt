package tmg.utilities.extensions

import android.app.Activity
import android.content.Intent
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Uses the toolbar [id] as the action bar, with the up arrow when [isBackAvailable].
 */
fun AppCompatActivity.initToolbar(@IdRes id: Int, isBackAvailable: Boolean = false) {
    setSupportActionBar(findViewById<Toolbar>(id))
    supportActionBar?.setDisplayHomeAsUpEnabled(isBackAvailable)
}

fun AppCompatActivity.loadFragment(fragment: Fragment, @IdRes containerId: Int) {
    supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
}

/**
 * Tag of the fragment now in [containerId], or null if there is none.
 */
fun FragmentManager.latestTag(@IdRes containerId: Int): String? {
    return findFragmentById(containerId)?.tag
}

/**
 * Starts [intent] as a new task, clearing the current one.
 */
fun Activity.startActivityClearStack(intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
}
