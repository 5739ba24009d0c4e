/*
 * Inflates every layout file under src/main/res/layout in the light theme and then the dark one,
 * and names the first layout that throws; Koin is stopped after the test.
 */
package tmg.drivingtutor

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun everyLayoutInflatesInBothThemes() {
        for (theme in listOf(R.style.LightTheme, R.style.DarkTheme)) {
            val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme))
            // The path is relative to the working directory, so the test has to run from the
            // module folder; list() returns null when that folder is missing.
            for (name in File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }) {
                try {
                    // Each file name is looked up by reflection as a field of the generated
                    // R.layout class.
                    inflater.inflate(R.layout::class.java.getField(name).getInt(null), null)
                } catch (e: Exception) {
                    throw AssertionError("layout $name does not inflate", e)
                }
            }
        }
    }
}
