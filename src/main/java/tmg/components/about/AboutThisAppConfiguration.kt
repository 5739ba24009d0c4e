/*
 * Holds the data the about screen shows: one configuration and the entries of its dependency list.
 * Both classes are Serializable, so the whole configuration, list included, can travel as one
 * intent extra.
 */
package tmg.components.about

import java.io.Serializable

/**
 * Everything the about screen shows. It travels to [AboutThisAppActivity] as a Serializable extra.
 */
data class AboutThisAppConfiguration(
    val themeRes: Int,
    val name: String,
    val desc: String,
    val image: String,
    val contactEmail: String,
    val contactAppPackage: String,
    val contactSpecificAppPlaystoreUri: String,
    val contactSpecificAppName: String,
    val contactSpecificAppExtra: String,
    val dependencyThankYou: String,
    val dependencyAdditionalInfo: String,
    val dependencies: List<AboutThisAppDependency>
) : Serializable

/**
 * The adapter shows title, tagline and imageUrl, and a tap opens projectWebsite.
 */
data class AboutThisAppDependency(
    val id: Int,
    val title: String,
    val tagline: String,
    val imageUrl: String,
    val projectWebsite: String
) : Serializable
