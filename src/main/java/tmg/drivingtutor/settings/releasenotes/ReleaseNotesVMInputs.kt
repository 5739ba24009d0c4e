/*
 * Declares the release notes view model's single input, a Context for resource lookups.
 */
package tmg.drivingtutor.settings.releasenotes

import android.content.Context

interface ReleaseNotesVMInputs {
    fun initViews(context: Context)
}
