/*
 * Lists the theory-test question categories, each tying a stored string key to a label string
 * resource and an icon drawable. fromKey maps a stored key back to its constant. Every key matches
 * its constant's name exactly.
 */
package tmg.drivingtutor.db.constants

import tmg.drivingtutor.R

/**
 * key is the only field that fromKey compares, while label and icon are resource ids used for
 * display.
 */
enum class QuestionCategories(val key: String, val label: Int, val icon: Int) {
    ALERTNESS("ALERTNESS", R.string.category_alertness, R.drawable.category_alertness),
    ATTITUDE("ATTITUDE", R.string.category_attitude, R.drawable.category_attitude),
    SAFETY_AND_VEHICLE("SAFETY_AND_VEHICLE", R.string.category_safety_vehicle, R.drawable.category_safety_vehicle),
    SAFETY_MARGINS("SAFETY_MARGINS", R.string.category_margins, R.drawable.category_safety_margins),
    HAZARD_AWARENESS("HAZARD_AWARENESS", R.string.category_hazard, R.drawable.category_hazard_awareness),
    VULNERABLE_ROADS("VULNERABLE_ROADS", R.string.category_vulnerable, R.drawable.category_vulnerable_roads),
    OTHER_VEHICLES("OTHER_VEHICLES", R.string.category_other_vehicles, R.drawable.category_other_vehicles),
    VEHICLE_HANDLING("VEHICLE_HANDLING", R.string.category_vehicle_handling, R.drawable.category_vehicle_handling),
    MOTORWAY_RULES("MOTORWAY_RULES", R.string.category_motorway_rules, R.drawable.category_motorway_rules),
    RULES_OF_ROAD("RULES_OF_ROAD", R.string.category_rules_road, R.drawable.category_rules_of_road),
    DOCUMENTS("DOCUMENTS", R.string.category_documents, R.drawable.category_documents),
    ACCIDENTS("ACCIDENTS", R.string.category_accidents, R.drawable.category_accidents),
    VEHICLE_LOADING("VEHICLE_LOADING", R.string.category_vehicle_loading, R.drawable.category_vehicle_loading),
    INCIDENTS_AND_EMERGENCIES("INCIDENTS_AND_EMERGENCIES", R.string.category_incidents, R.drawable.category_incidents_emergencies);

    companion object {
        /**
         * Scans values() in declaration order and returns the first constant whose key equals the
         * argument exactly. So fromKey("DOCUMENTS") gives DOCUMENTS, while a key that matches
         * none, such as "documents" in lower case, falls back to ALERTNESS instead of throwing.
         */
        fun fromKey(key: String): QuestionCategories {
            for (current in values()) {
                if (current.key == key) {
                    return current
                }
            }
            return ALERTNESS
        }
    }
}
