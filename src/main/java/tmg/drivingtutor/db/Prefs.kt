package tmg.drivingtutor.db

import android.content.Context
import android.content.res.Configuration

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

import tmg.drivingtutor.BuildConfig
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.Constants
import tmg.utilities.prefs.SharedPrefManager

/**
 * SharedPreferences Manager
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class Prefs(context: Context) : SharedPrefManager(context), PrefsManager {

	override val prefsKey: String = SHARED_PREFS_KEY

	/**
	 * Donated (or provided in some way the app has been bought)
	 */
	override var isPurchased: Boolean
		get() = getBoolean(PREFS_DONATION, false)
		set(purchased) {
			// Sticky: once true, assigning false keeps it true, since the current value is OR-ed
			// in.
			save(PREFS_DONATION, isPurchased || purchased)
		}

	/**
	 * Marks all current migrations as ran
	 */
	override fun markAllMigrationsRan() {
		// After this, allUnranMigrations returns an empty list.
		Constants.MIGRATIONS.forEach {
			save(it, true)
		}
	}

	/**
	 * Has a migration ran
	 */
	override fun hasMigrationRan(id: String): Boolean {
		// Each migration id is itself the preference key.
		return getBoolean(id)
	}

	/**
	 * Returns all unran migrations
	 */
	override fun allUnranMigrations(): List<String> = Constants.MIGRATIONS.filter { !hasMigrationRan(it) }

	override var noAdsMultipleClick: Boolean
		get() = getBoolean(PREFS_NO_ADS_MULTIPLE_CLICK)
		set(noAds) {
			// Always saved as true while isPurchased is true.
			save(PREFS_NO_ADS_MULTIPLE_CLICK, this.isPurchased || noAds)
		}

	override val currentVersion: String
		get() = BuildConfig.VERSION_NAME

	override var theme: DarkModeType
		get() = DarkModeType.getByKey(getString(PREFS_DARK_MODE))
		set(theme) {
			save(PREFS_DARK_MODE, theme.key)
		}

	override val isThemeDark: Boolean
		get() = when (theme) {
			DarkModeType.LIGHT -> false
			DarkModeType.DARK -> true
			DarkModeType.AUTO -> {
				// AUTO follows the system night mode; undefined or unknown values count as light.
				when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
					Configuration.UI_MODE_NIGHT_NO -> false
					Configuration.UI_MODE_NIGHT_YES -> true
					Configuration.UI_MODE_NIGHT_UNDEFINED -> false
					else -> false // Shouldn't happen
				}
			}
		}

	override var backConfirm: Boolean
		get() = getBoolean(PREFS_CONFIRM_BACK, false)
		set(showDialog) {
			save(PREFS_CONFIRM_BACK, showDialog)
		}

	override var crashReporting: Boolean
		get() = getBoolean(CRASH_REPORTING)
		set(enabled) {
			save(CRASH_REPORTING, enabled)
		}

	/**
	 * Whether to show an advert after the theory test.
	 * Will return `true` every second time this is called, or if the length of the theory test is greater than 25
	 */
	override fun showAdvertAfterTheory(lengthOfTheoryTest: Int): Boolean {
		// A zero counter is bumped to 1 before counter + 1 is saved, so successive calls return
		// false, true, false, true. Any length above 25 returns true regardless, and the counter
		// still advances.
		var counter = getInt(PREFS_ADVERTS_INTERSTITIAL_THEORY)
		if (counter == 0) counter += 1
		save(PREFS_ADVERTS_INTERSTITIAL_THEORY, counter + 1)
		return counter % 2 == 0 || lengthOfTheoryTest > 25
	}

	/**
	 * Whether to show an advert after a set of hazards.
	 * Will return `true` every third time this is called
	 */
	override fun showAdvertAfterHazard(): Boolean {
		// Counts like the theory check: the first call reads 0 as 1 and saves 2, so the third call
		// (counter 3) returns true, then every third after.
		var counter = getInt(PREFS_ADVERTS_INTERSTITIAL_HAZARD)
		if (counter == 0) counter += 1
		save(PREFS_ADVERTS_INTERSTITIAL_HAZARD, counter + 1)
		return counter % 3 == 0
	}

	/**
	 * Whether to show an advert after all signs or show mes have shown.
	 * Will return `true` every twelfth time this is called
	 */
	override fun showAdvertAfterSignOrShowMe(): Boolean {
		// Counts like the hazard check, so the twelfth call and every twelfth after return true.
		var counter = getInt(PREFS_ADVERTS_INTERSTITIAL_SIGNS)
		if (counter == 0) counter += 1
		save(PREFS_ADVERTS_INTERSTITIAL_SIGNS, counter + 1)
		return counter % 12 == 0
	}

	override var advertType: AdvertTypes
		get() = AdvertTypes.getById(getString(PREFS_ADVERTS))
		set(advertsType) {
			save(PREFS_ADVERTS, advertsType.key)
		}

	/**
	 * The version this instance of the app was last saved with
	 */
	override var version: String
		get() = getString(PREFS_VERSION) ?: ""
		set(version) {
			// The assigned value is ignored; currentVersion is always what gets stored.
			save(PREFS_VERSION, currentVersion)
		}

	/**
	 * Has the onboarding process been shown?
	 */
	override var onboardingShown: Boolean
		get() = getBoolean(PREFS_ONBOARDING)
		set(shown) {
			save(PREFS_ONBOARDING, shown)
		}

	override var notificationPractical: LocalDateTime
		get() {
			// Stored as text in dateFormat; an absent value reads as LocalDateTime.MIN.
			val storedDate = getString(NOTIFICATIONS_PRACTICAL)
			return if (storedDate != null) {
				LocalDateTime.parse(storedDate, DateTimeFormatter.ofPattern(dateFormat))
			} else {
				LocalDateTime.MIN
			}
		}
		set(dateTime) {
			// The pattern keeps only hours and minutes of the time, so seconds and nanoseconds are
			// lost and the value read back is truncated.
			save(NOTIFICATIONS_PRACTICAL, dateTime.format(DateTimeFormatter.ofPattern(dateFormat)))
		}

	override var notificationPracticalTimes: Set<String>
		get() = getSet(NOTIFICATIONS_PRACTICAL_LIST, setOf())
		set(value) {
			save(NOTIFICATIONS_PRACTICAL_LIST, value)
		}

	override var notificationTheory: LocalDateTime
		get() {
			val storedDate = getString(NOTIFICATIONS_THEORY)
			return if (storedDate != null) {
				LocalDateTime.parse(storedDate, DateTimeFormatter.ofPattern(dateFormat))
			} else {
				LocalDateTime.MIN
			}
		}
		set(dateTime) {
			save(NOTIFICATIONS_THEORY, dateTime.format(DateTimeFormatter.ofPattern(dateFormat)))
		}

	override var notificationTheoryTimes: Set<String>
		get() = getSet(NOTIFICATIONS_THEORY_LIST, setOf())
		set(value) {
			save(NOTIFICATIONS_THEORY_LIST, value)
		}

	override fun hazardIncrement(id: Int) {
		val counter = hazardGet(id)
		save(PREFS_HAZARD_ITEM(id), counter + 1)
	}

	override fun hazardGet(id: Int): Int {
		return getInt(PREFS_HAZARD_ITEM(id), 0)
	}

	override fun hazardClearAll() {
		// Reset the count for hazards
		HazardLinks.values().forEach {
			// Only ids listed in HazardLinks are reset; counts stored under other ids remain.
			save(PREFS_HAZARD_ITEM(it.id), 0)
		}
	}
}

private const val NOTIFICATIONS_THEORY_LIST = "NOTIFICATION_THEORY_LIST"
private const val NOTIFICATIONS_THEORY = "NOTIFICATION_THEORY_DATE"
private const val NOTIFICATIONS_PRACTICAL_LIST = "NOTIFICATION_PRACTICAL_LIST"
private const val NOTIFICATIONS_PRACTICAL = "NOTIFICATION_PRACTICAL_DATE"

private const val PREFS_VERSION = "PREFS_VERSION"

/**
 * The preferences file key which refers to this particular one instance of shared preferences
 */
private const val SHARED_PREFS_KEY = "tmg.drivingtutor.DT"

/**
 * Store whether the user has donated
 */
private const val PREFS_DONATION = "PREFS_DONATION"

private const val PREFS_NO_ADS_MULTIPLE_CLICK = "PREFS_NO_ADS_MULTIPLE_CLICK"

/**
 * Which dark mode to use
 */
private const val PREFS_DARK_MODE = "PREFS_DARK_MODE_AUTO"

private const val PREFS_SHAKE_TO_REPORT = "PREFS_SHAKE_TO_REPORT"

/**
 * Whether to show advert after hazard section
 */
private const val PREFS_ADVERTS_INTERSTITIAL_HAZARD = "PREFS_INTERSTITIAL_HAZARD"

/**
 * Whether to show advert after section of signs / show mes
 */
private const val PREFS_ADVERTS_INTERSTITIAL_SIGNS = "PREFS_INTERSTITIAL_SIGNS"

/**
 * Whether to show advert after theory test
 */
private const val PREFS_ADVERTS_INTERSTITIAL_THEORY = "PREFS_INTERSTITIAL_THEORY"

/**
 * Which type of advert to show
 */
private const val PREFS_ADVERTS = "PREFS_ADVERTS"

/**
 * Whether to show onboarding at the beginning
 */
private const val PREFS_ONBOARDING = "PREFS_ONBOARDING"

/**
 * PREFS key for preference to confirm dialog on back pressed
 */
private const val PREFS_CONFIRM_BACK = "PREFS_CONFIRM_BACK"

/**
 * PREFS key for allowing crash reports to be submitted
 */
private const val CRASH_REPORTING = "PREFS_CRASH_REPORTING"

/**
 * Prefix of the key for the number of times each hazard has been shown
 */
private const val PREFS_HAZARD_COUNT = "PREF_HAZARD_COUNT"

/**
 * Date format for notifications
 */
private const val dateFormat = "HH:mm-yyyy-MM-dd"

/**
 * Format `index` for hazard perception set
 *
 * @param index
 */
private fun PREFS_HAZARD_ITEM(index: Int): String {
	// For example, index 4 gives "PREF_HAZARD_COUNT_4".
	return PREFS_HAZARD_COUNT + "_" + index
}
