/*
 * Info goes to the Android log under one fixed tag; debug messages are dropped.
 */
package tmg.drivingtutor.utils

import android.util.Log

class Logg {

    companion object {

        @JvmStatic
        fun info(msg: String) {
            Log.i("Transmission", msg)
        }

        @JvmStatic
        fun debug(msg: String) {
            // Debug output is disabled
        }

    }

}
