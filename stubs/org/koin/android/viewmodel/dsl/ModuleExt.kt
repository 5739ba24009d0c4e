// Shim for the pre-AndroidX Koin viewmodel DSL: hands on to koin-androidx-viewmodel 2.2.2.
package org.koin.android.viewmodel.dsl

import androidx.lifecycle.ViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel as koinViewModel

inline fun <reified T : ViewModel> Module.viewModel(noinline definition: Definition<T>): BeanDefinition<T> =
    koinViewModel(definition = definition)
