/*
 * Declares the release notes view model's output, a stream of HTML strings.
 */
package tmg.drivingtutor.settings.releasenotes

import io.reactivex.rxjava3.core.Observable

interface ReleaseNotesVMOutputs {
    fun releaseNotes(): Observable<String>
}
