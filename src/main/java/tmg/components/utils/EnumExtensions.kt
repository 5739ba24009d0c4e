package tmg.components.utils

/**
 * To convert a Enum looks up key
 * by default it will use the enum name
 * supply the option `by` if you
 * want to override the default key
 */
inline fun <reified T : Enum<T>> String.toEnum(by: (e: T) -> String = { it.name }): T? = enumValues<T>()
    .firstOrNull {by(it) == this}

/**
 * Matches ordinal by default, so 1 gives the second constant; no match gives null.
 */
inline fun <reified T : Enum<T>> Int.toEnum(by: (e: T) -> Int = { it.ordinal }): T? = enumValues<T>()
    .firstOrNull {by(it) == this}
