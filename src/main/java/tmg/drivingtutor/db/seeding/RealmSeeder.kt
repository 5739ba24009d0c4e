/*
 * Seeds the Realm database from a string-array resource of JSON objects. Each entry is parsed into
 * the given Mapper type with Gson and saved with its index. Progress goes to an optional callback
 * after each entry.
 */
package tmg.drivingtutor.db.seeding

import android.content.Context
import com.google.gson.Gson
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject
import tmg.drivingtutor.R
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.mappers.Mapper
import tmg.drivingtutor.db.mappers.MapperTheory
import tmg.drivingtutor.utils.Logg

class RealmSeeder {
    companion object {
        fun setupTheory(context: Context, callback: RealmSeederCallback? = null) {
            setupJson(MapperTheory::class.java, context, R.array.res_theory, callback)
        }

        //region DB
        private fun <T : Mapper> setupJson(myClass: Class<T>, context: Context, resourceId: Int, callback: RealmSeederCallback? = null) {
            val list = context.resources.getStringArray(resourceId).toList()
            Logg.debug("Realm - Processing resources for " + myClass + " with " + list.count())
            // Entries are converted and saved one at a time in array order, and the index is
            // passed on as pos to saveObject.
            for ((i, mapper) in list.withIndex()) {
                setupJson(myClass, mapper, i)
                // Progress is index over count, reported after each save: with four entries the
                // values are 0, 0.25, 0.5 and 0.75, and an empty array makes no calls.
                callback?.updated(i.toFloat() / list.count())
            }
        }

        private fun <T : Mapper> setupJson(myClass: Class<T>, value: String, pos: Int) {
            val realm: Realm = RealmDB.getInstance()
            val mapper = convert(myClass, value)
            Logg.debug("Realm - Saving object $value")
            mapper!!.saveObject(pos, realm)
        }
        //endregion

        //region HELP
        private fun <T : Mapper> convert(myClass: Class<T>, jsonObject: String): T? {
            var mapper: T? = null
            try {
                // Parsing through JSONObject first turns malformed text into a JSONException,
                // which is caught below, so null is returned.
                val jo = JSONObject(jsonObject).toString()
                val gson = Gson()
                mapper = gson.fromJson<T>(jo, myClass)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return mapper
        }
        //endregion
    }
}
