/*
 * Builds the hazard list by pairing the fixed set of hazard links with a map of the latest session
 * scores. Each link becomes a model that carries its viewed flag from prefs and its score. The
 * links sit in a BehaviorSubject, so nothing flows until initViews pushes them, and a later
 * subscriber gets the last list.
 */
package tmg.drivingtutor.hazard

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.db.models.SessionHazardDB
import tmg.drivingtutor.firebase.FirebaseManager
import tmg.drivingtutor.hazard.model.HazardModel
import tmg.drivingtutor.utils.base.BaseViewModel
import tmg.utilities.extensions.combineWithPair

class HazardListVM(
        val prefs: PrefsManager
) : BaseViewModel(), HazardListVMInputs, HazardListVMOutputs {
    val inputs: HazardListVMInputs = this
    val outputs: HazardListVMOutputs = this

    var hazardVideosObservable: BehaviorSubject<List<HazardLinks>> = BehaviorSubject.create()

    var hazardObservable: Observable<Map<Int, Int>> =
            SessionHazardDB.latestOfAll()
                    .map { it.associate { item -> item.HazardId!! to item.Score!! } }

    var hazardPerceptionUpdatedObservable: Observable<Boolean> = FirebaseManager.updateHazardPerception()

    override fun initViews() {
        hazardVideosObservable.onNext(HazardLinks.values().toList())
    }

    override fun hazardVideos(): Observable<List<HazardModel>> {
        return hazardVideosObservable
                .combineWithPair(hazardObservable)
                .map { (hazard, latestHazard) ->
                    hazard.map {
                        // A link with no score entry gets 0; for example, the map {3 to 40} gives
                        // link 5 a score of 0.
                        HazardModel(
                                id = it.id,
                                imgRes = it.imgRes,
                                videoRes = it.videoRes,
                                viewed = prefs.hazardGet(it.id),
                                highestScore = latestHazard[it.id] ?: 0
                        )
                    }
                }
    }

    override fun hazardPerceptionUpdated(): Observable<Boolean> {
        return hazardPerceptionUpdatedObservable
    }
}
