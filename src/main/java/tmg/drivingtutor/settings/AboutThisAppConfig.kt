/*
 * Builds an AboutThisAppConfiguration from the stored theme preference, string resources, build
 * constants and fixed values. The style passed first depends only on prefs.isThemeDark. Text
 * fields are read through context.string. The app package and version extra come from BuildConfig,
 * so they follow whichever build variant is compiled. The dependency list holds thirteen
 * AboutThisAppDependency entries, each giving an id, title, tagline, image address and project
 * site, and they are passed in the order written; nothing is cached, so each call builds a fresh
 * configuration.
 */
package tmg.drivingtutor.settings

import android.content.Context
import tmg.components.about.AboutThisAppConfiguration
import tmg.components.about.AboutThisAppDependency
import tmg.drivingtutor.BuildConfig
import tmg.drivingtutor.R
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.utils.string

/**
 * Every value is read at call time, so a configuration built before the theme flag or locale
 * changes keeps the old style and text, and must be built again to reflect them. For example, with
 * isThemeDark false the negated check is true and R.style.LightTheme_AboutThisApp is passed; with
 * it true, R.style.DarkTheme_AboutThisApp is passed. The style is passed by position, so it must
 * stay in the first slot ahead of the named arguments. Dependency ids run 0 through 12 and match
 * each entry's list position, so an entry appended at the end would take 13 to keep that pattern.
 */
fun getAboutThisAppConfig(prefs: PrefsManager, context: Context): AboutThisAppConfiguration = AboutThisAppConfiguration(
    if (!prefs.isThemeDark) R.style.LightTheme_AboutThisApp else R.style.DarkTheme_AboutThisApp,
    name = context.string(R.string.about_name),
    desc = context.string(R.string.about_desc),
    image = "https://lh3.googleusercontent.com/DpQHz4y_NVOnHvhcQG_Ba1I3mHitcWq4u-E0536tLxKmbd9JvGJq32AUJ-vblsqj1Q",
    contactEmail = "developer@mail.example",
    contactAppPackage = BuildConfig.APPLICATION_ID,
    contactSpecificAppPlaystoreUri = "https://play.google.com/store/apps/details?id=tmg.drivingtutor",
    contactSpecificAppName = context.string(R.string.app_name),
    contactSpecificAppExtra = BuildConfig.VERSION_NAME,
    dependencyThankYou = context.string(R.string.dependency_thank_you),
    dependencyAdditionalInfo = context.string(R.string.about_additional),
    dependencies = listOf(
        AboutThisAppDependency(
            id = 0,
            title = "Firebase",
            tagline = "Google",
            imageUrl = "https://avatars2.githubusercontent.com/u/1335026",
            projectWebsite = "https://firebase.google.com/"
        ),
        AboutThisAppDependency(
            id = 1,
            title = "Realm",
            tagline = "Realm",
            imageUrl = "https://avatars1.githubusercontent.com/u/7575099?s=200&v=4",
            projectWebsite = "https://realm.io/"
        ),
        AboutThisAppDependency(
            id = 2,
            title = "RxJava3",
            tagline = "ReactiveX",
            imageUrl = "https://avatars3.githubusercontent.com/u/6407041",
            projectWebsite = "http://reactivex.io/"
        ),
        AboutThisAppDependency(
            id = 3,
            title = "Glide",
            tagline = "Bump Technologies",
            imageUrl = "https://lh3.googleusercontent.com/OOjYcooPxIC4PHWxKGg5tfVm5qbJB4m2IMvhmXCOMl9Ps4T6dvmcA66UscrkML0lU6WR0IfswAL9QNpEL63mpLvrtDMiLnOMYCT8rhkC-eIXjhDNk6wGlx-nMJeZzyrvairQOD48KnxhY9vc-tahh7rgKoJeR1mwfoJIVfBNRwlNTSrLkrDZFAU15fvGofmKCrrvlUgUka6tpD80A1-Dm3KRE9knS0m1UHssQ6-KOFdGSndZ70ayGV5pY-n-zDsMYAzDNQMwvb2AhUddiO6VOViXztUqiYuVX5eqCnL7z-bndTcDAqfyohvw8txH5bvc1VR0XcQPjGzJ6EVkdZso2T4b5NoFufzlIP3DPjoFE37VKEGmnI-QMhz9m_IwuJ2U0WXBP9Q4pJkVPqwbIZzm-g338ZETis17D3r52v4hDsq5mN7vzV5KcRHs5l1uivdS5Wj5SQ0t96xmndOEOUISyIxGWeeDGIVSImnK6GuLEfrO4Vsi9gc4Qi8KU5aDBZ0rsbTM-hgNObqBTs-AebwR9gspWCqW7Cigfnezbf1bHAyvPjoLaJ_2IxjoF9KZxjPieYRuXMoDpdhvT5_0cfEsUQF8HjR1qBPku_asce3UtQGvIhMikw=s0",
            projectWebsite = "https://github.com/bumptech/glide"
        ),
        AboutThisAppDependency(
            id = 4,
            title = "RxBinding",
            tagline = "Jake Wharton",
            imageUrl = "https://avatars2.githubusercontent.com/u/66577?s=88&v=4",
            projectWebsite = "https://github.com/JakeWharton/RxBinding"
        ),
        AboutThisAppDependency(
            id = 5,
            title = "MaterialDrawer",
            tagline = "Mike Penz",
            imageUrl = "https://avatars3.githubusercontent.com/u/1476232",
            projectWebsite = "https://github.com/mikepenz/MaterialDrawer"
        ),
        AboutThisAppDependency(
            id = 6,
            title = "Slidr",
            tagline = "Drew Heavner",
            imageUrl = "https://avatars0.githubusercontent.com/u/1237372?s=400&v=4",
            projectWebsite = "https://github.com/r0adkll/Slidr"
        ),
        AboutThisAppDependency(
            id = 7,
            title = "MaterialEditText",
            tagline = "Kai Zhu",
            imageUrl = "https://raw.githubusercontent.com/rengwuxian/MaterialEditText/master/images/material_edittext.png",
            projectWebsite = "https://github.com/rengwuxian/MaterialEditText"
        ),
        AboutThisAppDependency(
            id = 8,
            title = "PhotoView",
            tagline = "Chris Banes",
            imageUrl = "https://avatars1.githubusercontent.com/u/227486",
            projectWebsite = "https://github.com/chrisbanes/PhotoView"
        ),
        AboutThisAppDependency(
            id = 9,
            title = "EnchantedViewPager",
            tagline = "TiagoSantos",
            imageUrl = "https://avatars2.githubusercontent.com/u/5798822",
            projectWebsite = "https://github.com/TMSantos/echantedviewpager"
        ),
        AboutThisAppDependency(
            id = 10,
            title = "CircleImageView",
            tagline = "Henning Dodenhof",
            imageUrl = "https://avatars2.githubusercontent.com/u/1824223",
            projectWebsite = "https://github.com/hdodenhof/CircleImageView"
        ),
        AboutThisAppDependency(
            id = 11,
            title = "BugShaker Android",
            tagline = "Stuart Kent",
            imageUrl = "https://avatars0.githubusercontent.com/u/6463980",
            projectWebsite = "https://github.com/stkent/bugshaker-android"
        ),
        AboutThisAppDependency(
            id = 12,
            title = "Utilities + Components",
            tagline = "Alex Morgan",
            imageUrl = "https://avatars.example/u/1000000",
            projectWebsite = "https://code.example/developer/android-components"
        )
    )
)
