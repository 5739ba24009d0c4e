package tmg.components.about

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tmg.drivingtutor.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AboutThisAppActivityTest {

    private val config = AboutThisAppConfiguration(
        R.style.LightTheme_AboutThisApp,
        name = "Tutor",
        desc = "A theory tutor",
        image = "https://img.example/app.png",
        contactEmail = "dev@mail.example",
        contactAppPackage = "tmg.drivingtutor",
        contactSpecificAppPlaystoreUri = "https://play.example/tmg.drivingtutor",
        contactSpecificAppName = "Tutor",
        contactSpecificAppExtra = "3.8",
        dependencyThankYou = "Thanks",
        dependencyAdditionalInfo = "More",
        dependencies = listOf(
            AboutThisAppDependency(id = 0, title = "First", tagline = "One", imageUrl = "https://img.example/1.png", projectWebsite = "https://one.example/"),
            AboutThisAppDependency(id = 1, title = "Second", tagline = "Two", imageUrl = "https://img.example/2.png", projectWebsite = "https://two.example/")
        )
    )

    @Test
    fun showsConfigurationAndOpensDependencyWebsiteOnTap() {
        val intent = AboutThisAppActivity.intent(RuntimeEnvironment.getApplication(), config)
        val activity = Robolectric.buildActivity(AboutThisAppActivity::class.java, intent).setup().get()

        assertEquals("Tutor", activity.findViewById<TextView>(R.id.about_this_app_name).text.toString())
        assertEquals("A theory tutor", activity.findViewById<TextView>(R.id.about_this_app_desc).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.about_this_app_dependencies)
        val titles = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.about_this_app_dependency_title).text.toString()
        }
        assertEquals(listOf("First", "Second"), titles)

        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://two.example/"), started.data)
    }
}
