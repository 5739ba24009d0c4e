/*
 * A debug dialog with buttons that wipe local Realm data, delete the signed-in user's theory and
 * hazard results from Firestore, throw a crash and send a test analytics event. It also fills text
 * views with diagnostics. onViewCreated wires the buttons and then calls firestore() and realm().
 * firestore() subscribes to the user's Hazard and Theory collections and rewrites its views on
 * each emission. realm() writes one-off counts from an instance that it opens and closes itself.
 * The subscriptions are gathered in a CompositeDisposable, which onDestroy disposes.
 */
package tmg.drivingtutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import tmg.drivingtutor.analytics.AnalyticsManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.db.constants.SignCategories
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.db.models.SessionDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.firebase.models.HazardResultFSModel
import tmg.drivingtutor.firebase.models.TheoryResultFSModel
import tmg.drivingtutor.utils.Logg
import java.util.UUID

class DebugFragment: DialogFragment() {

    private val analyticsManager: AnalyticsManager by inject()
    /**
     * Holds the two Firestore subscriptions made in firestore() so that onDestroy can dispose them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClearRealm).setOnClickListener {
            // Opens its own Realm instance for the wipe and closes it right after the transaction,
            // so nothing stays open once the click is handled.
            val realm = RealmDB.getInstance()
            realm.executeTransaction {
                it.deleteAll()
            }
            realm.close()
        }

        requireView().findViewById<Button>(R.id.btnClearFirestore).setOnClickListener {
            // The two deletions are started one after the other, and neither call's result is
            // observed here.
            FirebaseManager.deleteAllTheoryTest()
            FirebaseManager.deleteAllHazardPerception()
        }

        requireView().findViewById<Button>(R.id.btnForceCrashDivision).setOnClickListener {
            // The same random key goes to the log and to the exception message, so a crash report
            // can be matched to its log line.
            val key = UUID.randomUUID().toString()
            Logg.info("Throwing exception with key $key")
            throw Exception("Exception thrown for crash division $key")
        }

        // on click new tag analtyics
        requireView().findViewById<Button>(R.id.btnSendAnalyticTag).setOnClickListener {
            analyticsManager.log("test_event", mapOf("value1" to "true", "value2" to "abc"))
        }

        firestore()
        realm()
    }

    private fun firestore() {
        requireView().findViewById<TextView>(R.id.tvDebugFSTheory).append(">>> Theory <<<\n")
        requireView().findViewById<TextView>(R.id.tvDebugFSHazard).append(">>> Hazard <<<\n")

        // The collection paths below need the user's uid, so when nobody is signed in the clear
        // button is disabled and both views report that Firebase is not set up, with no query
        // made.
        if (!FirebaseManager.isSignedIn()) {
            requireView().findViewById<Button>(R.id.btnClearFirestore).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvDebugFSHazard).append("Firebase not setup\n")
            requireView().findViewById<TextView>(R.id.tvDebugFSTheory).append("Firebase not setup\n")
            return
        }

        val uid = FirebaseManager.uid
        compositeDisposable.add(
                FirebaseManager.getDocuments("Users/$uid/Hazard", HazardResultFSModel::class.java)
                        .subscribe {
                            // Each emission resets the text to the header before listing, so a
                            // repeated result replaces the previous list instead of appending to
                            // it. A failed result leaves just the header.
                            requireView().findViewById<TextView>(R.id.tvDebugFSHazard).text = ">>> Hazard <<<\n"

                            if (it.isSuccessful) {
                                // A successful result is expected to carry a non-null model list.
                                // Each model adds one line with its id and score.
                                it.model!!.forEach { model ->
                                    requireView().findViewById<TextView>(R.id.tvDebugFSHazard).append("- ID[${model.HazardId}" +
                                            " Score[${model.Score}]\n")
                                }
                            }
                        }
        )

        compositeDisposable.add(
                FirebaseManager.getDocuments("Users/$uid/Theory", TheoryResultFSModel::class.java)
                        .subscribe {
                            // Uses the same reset as the hazard view. Each theory result adds
                            // three lines: document id, question count and starred flag.
                            requireView().findViewById<TextView>(R.id.tvDebugFSTheory).text = ">>> Theory <<<\n"

                            if (it.isSuccessful) {
                                it.model!!.forEach { model ->
                                    requireView().findViewById<TextView>(R.id.tvDebugFSTheory).append("- ID[${model.DocumentId}]\n")
                                    requireView().findViewById<TextView>(R.id.tvDebugFSTheory).append("----> Questions[${model.Questions.size}]\n")
                                    requireView().findViewById<TextView>(R.id.tvDebugFSTheory).append("----> Starred[${model.IsStarred}]\n")
                                }
                            }
                        }
        )
    }

    private fun realm() {
        requireView().findViewById<TextView>(R.id.tvDebugLog).append(">>> REALM <<<\n")

        val realm = RealmDB.getInstance()

        // These live results are reused by the category loop below, which is why the instance is
        // closed only at the end of the method.
        val questions = realm.where(QuestionDB::class.java).findAll()
        requireView().findViewById<TextView>(R.id.tvDebugLog).append("Total Questions in Realm -> ${questions.size}\n")
        // Printed next to the Realm total so that the number of stored questions can be compared
        // with the size of the res_theory string array.
        requireView().findViewById<TextView>(R.id.tvDebugLog).append("Array size -> ${requireContext().resources.getStringArray(R.array.res_theory).size}\n")

        requireView().findViewById<TextView>(R.id.tvDebugLog).append("\n")

        val sessions = realm.where(SessionDB::class.java).findAll()
        requireView().findViewById<TextView>(R.id.tvDebugLog).append("Sessions -> ${sessions.size}\n")

        requireView().findViewById<TextView>(R.id.tvDebugLog).append("\n")

        requireView().findViewById<TextView>(R.id.tvDebugLog).append("Signs -> ${SignCategories.values().size}\n")
        // Writes one line per sign category, showing its label and how many icons it lists.
        SignCategories.values().forEach {
            requireView().findViewById<TextView>(R.id.tvDebugLog).append("- ${requireContext().getString(it.label)} -> ${it.icons.size}\n")
        }

        requireView().findViewById<TextView>(R.id.tvDebugLog).append("\n")

        requireView().findViewById<TextView>(R.id.tvDebugLog).append("Category\n")
        // Counts questions per category by matching Category to the category key. For example,
        // with 10 stored questions and 4 of them keyed to one category, that category's line reads
        // key -> 4. A question whose Category matches no key is counted on no line.
        QuestionCategories.values().forEach { cat ->
            requireView().findViewById<TextView>(R.id.tvDebugLog).append("- ${cat.key} -> ${questions.filter { it.Category == cat.key }.size}\n")
        }

        realm.close()
    }

    /**
     * Disposes the Firestore subscriptions before the fragment is destroyed, so their callbacks
     * stop running.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
