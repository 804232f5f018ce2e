/*
 * Binds a StartupViewModel's retry method as a zero-argument function object.
 */
package com.talrilio.mobile.feature.splash

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function0

internal class RetryReference(viewModel: StartupViewModel) : FunctionReferenceImpl(0, viewModel, StartupViewModel::class.java, "retry", "retry()V", 0), Function0<Any?> {
    /**
     * Casts the stored receiver back to StartupViewModel to call retry.
     */
    override fun invoke() {
        (receiver as StartupViewModel).retry()
    }
}
