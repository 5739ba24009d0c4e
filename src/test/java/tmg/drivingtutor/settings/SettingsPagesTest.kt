/*
 * Robolectric tests for the screens that settings rows open: release notes, privacy policy (also
 * reached from the sign-in text link) and about this app. fromSettings builds SettingsActivity and
 * clicks the row for a preference key. It then asserts the started intent names the expected class
 * and builds that activity from the same intent. Expected text comes from the app's string
 * resources and the about config, except the list of release versions. Koin is stopped after each
 * test.
 */
package tmg.drivingtutor.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tmg.components.about.AboutThisAppActivity
import tmg.drivingtutor.R
import tmg.drivingtutor.login.LoginActivity
import tmg.drivingtutor.privacypolicy.PrivacyPolicyActivity
import tmg.drivingtutor.settings.releasenotes.ReleaseNotesActivity
import tmg.drivingtutor.utils.Constants
import tmg.utilities.extensions.fromHtml
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopKoin()

    /**
     * Runs the main looper's queued tasks so posted layout and click work is done before views are
     * read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens Settings, taps the row of [key] and starts the screen it asks for. */
    private fun <T : Activity> fromSettings(key: String, type: Class<T>): T {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        // The settings fragment's RecyclerView holds one row per visible preference.
        val list: RecyclerView = (settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat).listView
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        // Scrolling binds the row. findViewHolderForAdapterPosition returns null for a row that is
        // not laid out, and the !! then fails.
        list.scrollToPosition(position); idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Pops the intent the row click started. Building from this same intent keeps any extras
        // it carries.
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(type.name, started.component?.className)
        return Robolectric.buildActivity(type, started).setup().get().also { idle() }
    }

    @Test
    fun releaseNotesShowEveryVersionNewestFirst() {
        val text = fromSettings("prefs_release_notes", ReleaseNotesActivity::class.java).findViewById<TextView>(R.id.tvContent).text.toString()
        val versions = listOf("3.8", "3.7", "3.6", "3.5", "3.4", "3.3", "3.2", "3.1", "3.0", "2.1", "1.11", "1.10",
            "1.9", "1.8", "1.7", "1.6", "1.5", "1.4", "1.3", "1.2", "1.1", "1.0")
        val headings = versions.map { app.getString(R.string.version_value, it) }
        // Keeps only lines equal to a heading. Comparing with the full list checks that each
        // version appears once and newest first: if 3.7 came before 3.8, the lists would differ.
        assertEquals(headings, text.lines().filter { it in headings })
        // Each release-note string, converted from HTML to plain text, must appear in the content.
        Constants.UPDATE_NOTES_MAP.values.forEach { assertTrue(text.contains(app.getString(it).fromHtml().toString())) }
    }

    @Test
    fun privacyPolicyFromSettingsAndFromTheSignInLink() {
        // The policy is compared as displayed plain text, after HTML conversion.
        val policy = app.getString(R.string.privacy_policy).fromHtml().toString()
        assertEquals(policy, fromSettings("prefs_privacy_policy", PrivacyPolicyActivity::class.java).findViewById<TextView>(R.id.tvPrivacyPolicy).text.toString())

        // The sign-in prompt row is used here with no signed-in user.
        FirebaseAuth.getInstance().signOut()
        val login = fromSettings("prefs_login_prompt", LoginActivity::class.java)
        val desc = login.findViewById<TextView>(R.id.tvDesc)
        val text = desc.text as Spanned
        // single() requires exactly one clickable span in the description. Calling its onClick
        // acts as a tap on the link.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(desc)
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun aboutThisAppShowsTheAppsConfigurationAndOpensEachProjectPage() {
        // No image is fetched from the network here: every URL load fails at once.
        Glide.get(app).registry.replace(GlideUrl::class.java, InputStream::class.java, object : ModelLoaderFactory<GlideUrl, InputStream> {
            // A new loader is built on each request. Because handles() is false, Glide never uses
            // it for a GlideUrl, and replace() removes the loaders registered before it.
            override fun build(factory: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                // With no load data, no fetch is ever started.
                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? = null
                override fun handles(model: GlideUrl) = false
            }
            // The loader holds nothing, so teardown has nothing to release.
            override fun teardown() {}
        })
        val about = fromSettings("prefs_about", AboutThisAppActivity::class.java)
        // The expected config comes from the same function the screen's content is checked
        // against, with its dependency taken from Koin.
        val config = getAboutThisAppConfig(GlobalContext.get().get(), app)

        assertEquals(config.name, about.findViewById<TextView>(R.id.about_this_app_name).text.toString())
        assertEquals(config.desc, about.findViewById<TextView>(R.id.about_this_app_desc).text.toString())
        assertEquals(config.contactEmail, about.findViewById<TextView>(R.id.about_this_app_email).text.toString())
        val list = about.findViewById<RecyclerView>(R.id.about_this_app_dependencies)
        assertEquals(config.dependencies.size, list.adapter!!.itemCount)
        config.dependencies.forEachIndexed { i, dependency ->
            list.scrollToPosition(i); idle()
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(dependency.title, row.findViewById<TextView>(R.id.about_this_app_dependency_title).text.toString())
            // Each row opens its project website with ACTION_VIEW. nextStartedActivity pops one
            // intent per pass, so each check reads that row's start.
            row.performClick()
            val started = shadowOf(about).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(dependency.projectWebsite), started.data)
        }
    }
}
