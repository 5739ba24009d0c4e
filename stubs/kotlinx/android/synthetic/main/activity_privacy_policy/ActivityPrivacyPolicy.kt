// Stand-in for the kotlin-android-extensions synthetic accessors of layout/activity_privacy_policy.xml.
package kotlinx.android.synthetic.main.activity_privacy_policy

import android.app.Activity
import android.widget.TextView

import tmg.drivingtutor.R

val Activity.tvPrivacyPolicy: TextView get() = findViewById<TextView>(R.id.tvPrivacyPolicy)!!
