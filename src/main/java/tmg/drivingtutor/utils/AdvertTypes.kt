/*
 * Maps a stored advert setting string to one of three advert modes.
 */
package tmg.drivingtutor.utils

enum class AdvertTypes(val key: String) {
    NO_ADS("NO_ADS"),
    BANNER("BANNER"),
    FULLSCREEN("FULLSCREEN");

    companion object {

        @JvmStatic
        fun getById(id: String?): AdvertTypes {
            for (types in values()) {
                if (types.key == id) {
                    return types
                }
            }
            return NO_ADS
        }
    }
}
