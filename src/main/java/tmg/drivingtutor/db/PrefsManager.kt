/*
 * Settings the app persists: purchase and advert flags, theme, notification schedules, per-hazard
 * counters and migration tracking. Prefs backs it with shared preferences.
 */
package tmg.drivingtutor.db

import org.threeten.bp.LocalDateTime

import tmg.drivingtutor.settings.DarkModeType
import tmg.drivingtutor.utils.AdvertTypes

interface PrefsManager {

	/**
	 * Donated (or provided in some way the app has been bought)
	 */
	var isPurchased: Boolean

	var noAdsMultipleClick: Boolean

	val currentVersion: String

	var theme: DarkModeType

	val isThemeDark: Boolean

	var backConfirm: Boolean

	var crashReporting: Boolean

	/**
	 * Whether to show an advert after the theory test.
	 */
	fun showAdvertAfterTheory(lengthOfTheoryTest: Int): Boolean

	/**
	 * These advert queries have side effects: in Prefs each call advances a stored counter, so two
	 * calls in a row can give different answers.
	 */
	fun showAdvertAfterHazard(): Boolean

	fun showAdvertAfterSignOrShowMe(): Boolean

	var advertType: AdvertTypes

	var version: String

	var onboardingShown: Boolean

	var notificationPractical: LocalDateTime

	var notificationPracticalTimes: Set<String>

	var notificationTheory: LocalDateTime

	var notificationTheoryTimes: Set<String>

	fun hazardIncrement(id: Int)
	fun hazardGet(id: Int): Int
	fun hazardClearAll()

	/**
	 * After markAllMigrationsRan, allUnranMigrations returns an empty list until new ids are added
	 * to Constants.MIGRATIONS.
	 */
	fun markAllMigrationsRan()
	fun hasMigrationRan(id: String): Boolean
	fun allUnranMigrations(): List<String>
}
