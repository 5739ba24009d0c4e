/*
 * Declares a Koin dependency graph in which each view model gets a factory that builds it when an
 * Android owner asks for it, and three app-wide services are bound as single shared instances
 * behind interface types. Every get() is resolved lazily by the parameter type it fills, at the
 * moment the enclosing object is built. Definitions may therefore appear in any order inside the
 * block. A type with no definition in any loaded module fails only when that object is first
 * requested.
 */
package tmg.drivingtutor.di

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

import tmg.drivingtutor.analytics.AnalyticsManager
import tmg.drivingtutor.analytics.FirebaseAnalyticsManager
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.crash.FirebaseCrashManager
import tmg.drivingtutor.db.Prefs
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.hazard.HazardListVM
import tmg.drivingtutor.hazard.review.HazardReviewVM
import tmg.drivingtutor.hazard.view.HazardVideoVM
import tmg.drivingtutor.home.HomeVM
import tmg.drivingtutor.home.dashboard.DashboardVM
import tmg.drivingtutor.home.placeholder.PlaceholderVM
import tmg.drivingtutor.login.LoginVM
import tmg.drivingtutor.onboarding.OnboardingVM
import tmg.drivingtutor.results.ResultQuestionsVM
import tmg.drivingtutor.results.ResultVM
import tmg.drivingtutor.results.question.QuestionBreakdownVM
import tmg.drivingtutor.settings.SettingsActivityVM
import tmg.drivingtutor.settings.adverts.AdvertVM
import tmg.drivingtutor.settings.darkmode.DarkModeVM
import tmg.drivingtutor.settings.delete.DeleteAccountVM
import tmg.drivingtutor.settings.releasenotes.ReleaseNotesVM
import tmg.drivingtutor.showmetellme.ShowTellItemVM
import tmg.drivingtutor.showmetellme.ShowTellListVM
import tmg.drivingtutor.signs.SignImageVM
import tmg.drivingtutor.signs.SignsDetailsVM
import tmg.drivingtutor.signs.SignsVM
import tmg.drivingtutor.test.TheoryTestVM
import tmg.drivingtutor.test.all.TheoryTestAllVM
import tmg.drivingtutor.test.plan.PlanTheoryTestVM
import tmg.drivingtutor.test.revision.RevisionVM
import tmg.drivingtutor.test.starred.StarredVM
import tmg.drivingtutor.test.theory.TheoryTestEndVM
import tmg.drivingtutor.test.theory.TheoryTestQuestionVM
import tmg.drivingtutor.test.theory.TheoryTestStartVM

val transmissionModules = module {

    viewModel { OnboardingVM() }
    viewModel { HomeVM() }
    viewModel { ReleaseNotesVM() }
    viewModel { DashboardVM() }
    viewModel { PlaceholderVM() }
    viewModel { LoginVM() }
    viewModel { DeleteAccountVM() }
    // Each get() here is looked up separately from the type of the constructor parameter it fills.
    viewModel { TheoryTestVM(
        get(),
        get()
    )
    }
    viewModel { TheoryTestStartVM() }
    viewModel {
        TheoryTestQuestionVM(
            get()
        )
    }
    viewModel { TheoryTestEndVM() }
    viewModel { TheoryTestAllVM() }
    viewModel { StarredVM() }
    viewModel { RevisionVM() }
    viewModel { PlanTheoryTestVM() }
    viewModel { ResultVM() }
    viewModel { ResultQuestionsVM() }
    viewModel { QuestionBreakdownVM() }

    viewModel {
        HazardVideoVM(
            get()
        )
    }
    viewModel {
        HazardListVM(
            get()
        )
    }
    viewModel { HazardReviewVM() }
    viewModel { ShowTellItemVM() }
    viewModel { ShowTellListVM() }
    viewModel { SignsVM() }
    viewModel { SignImageVM() }
    viewModel { SignsDetailsVM() }
    // These three view models need one resolved dependency each, so they cannot be built unless a
    // matching binding exists in a loaded module.
    viewModel { SettingsActivityVM(get()) }
    viewModel { DarkModeVM(get()) }
    viewModel { AdvertVM(get()) }

    // The type argument registers Prefs only as PrefsManager, so a request for Prefs itself would
    // find no definition.
    single<PrefsManager> { Prefs(get()) }
    single<AnalyticsManager> {
        FirebaseAnalyticsManager(get())
    }
    // Like the other singles, the instance is created on first request, and both of its arguments
    // are resolved at that point.
    single<CrashManager> {
        FirebaseCrashManager(
            get(),
            get()
        )
    }
}
