// Shim for the pre-AndroidX Koin viewmodel package: hands on to koin-androidx-viewmodel 2.2.2.
package org.koin.android.viewmodel.ext.android

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinGetViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel

/**
 * Koin's version also takes a qualifier and parameters; these take neither.
 */
inline fun <reified T : ViewModel> ComponentActivity.viewModel(): Lazy<T> = koinViewModel<T>()

inline fun <reified T : ViewModel> Fragment.viewModel(): Lazy<T> = koinViewModel<T>()

inline fun <reified T : ViewModel> Fragment.getViewModel(): T = koinGetViewModel<T>()
