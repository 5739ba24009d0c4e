/*
 * Builds release notes HTML. initViews pushes a Context into a BehaviorSubject, and each Context
 * is mapped to one string holding a bold version heading and note text per UPDATE_NOTES_MAP entry.
 * The subject replays its latest value, so late subscribers still get the notes.
 */
package tmg.drivingtutor.settings.releasenotes

import android.content.Context
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.base.BaseViewModel

class ReleaseNotesVM : BaseViewModel(), ReleaseNotesVMInputs, ReleaseNotesVMOutputs {

    var viewEvent: BehaviorSubject<Context> = BehaviorSubject.create()

    var inputs: ReleaseNotesVMInputs = this
    var outputs: ReleaseNotesVMOutputs = this

    override fun initViews(context: Context) {
        viewEvent.onNext(context)
    }

    // Versions are sorted newest first, padding single-digit minor versions so "1.10" sorts above "1.9"
    var notesObservable: Observable<String> = viewEvent.map {
        Constants.UPDATE_NOTES_MAP.toList().sortedByDescending { (key) ->
            val splitKey = key.split(".")
            // Sort keys are compared as strings, so "1.9" becomes "1.09"; each key needs a dot,
            // and any third segment is ignored.
            splitKey[0] + "." + if (splitKey[1].length == 1) "0" + splitKey[1] else splitKey[1]
        }
            .map { (key, value) ->
                "<b>" + it.getString(R.string.version_value, key) + "</b><br/><br/>" +
                        it.getString(value) + "<br/><br/>"
            }
            .joinToString(separator = "")
    }

    override fun releaseNotes(): Observable<String> = notesObservable
}
