/*
 * Kotlin coroutine body that tells a recommendation adapter its data changed. It has no suspension
 * points, so each run finishes in a single invokeSuspend step.
 */
package com.welrovan.theme.store;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "com.welrovan.theme.store.ThemeDetailActivity$onCreate$3$1",
        f = "ThemeDetailActivity.kt",
        l = {},
        m = "invokeSuspend"
)
final class ThemeDetailRefreshCoroutine extends SuspendLambda implements Function2{
    final ThemeDetailActivity.RecommendAdapter adapter;

    // Each invoke builds a new instance bound to the same adapter through create and runs it at
    // once, so runs share no state.
    public Object invoke(Object scope, Object completion) {
        return ((ThemeDetailRefreshCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object value, Continuation completion) {
        return (Continuation)(new ThemeDetailRefreshCoroutine(this.adapter, completion));
    }

    public final Object invokeSuspend(Object result) {
        // The resume result is passed to ImageUtils.throwOnFailure before the adapter is touched.
        ImageUtils.throwOnFailure(result);
        adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    ThemeDetailRefreshCoroutine(ThemeDetailActivity.RecommendAdapter adapter, Continuation completion) {
        // Arity 2 matches Function2, which takes a scope and a continuation.
        super(2, completion);
        this.adapter = adapter;
    }
}
