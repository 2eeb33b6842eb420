/*
 * Refreshes the theme preview activity's list when run: both invoke and invokeSuspend end by
 * calling notifyDataSetChanged on the activity's adapter and returning Unit. create builds a new
 * instance bound to the same activity for each start. The empty line table in the metadata fits
 * the body having no suspension points, so it runs straight through.
 */
package com.welrovan.theme.store;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.welrovan.theme.store.ThemePreviewActivity$updateThemeConfig$2$1",
        f = "ThemePreviewActivity.kt",
        l = {},
        m = "invokeSuspend"
)
final class ThemeConfigCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // The activity whose adapter is refreshed; every instance made by create or invoke gets the
    // same reference.
    final ThemePreviewActivity activity;

    @Override
    public Object invoke(Object p1, Object p2) {
        CoroutineScope p1_1 = (CoroutineScope) p1;
        Continuation p2_1 = (Continuation) p2;
        // The new instance shares this activity, so the refresh below reaches the same adapter
        // that invokeSuspend would.
        ThemeConfigCoroutine activity = new ThemeConfigCoroutine(this.activity, p2_1);
        ImageUtils.throwOnFailure(Unit.INSTANCE);
        activity.activity.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    ThemeConfigCoroutine(ThemePreviewActivity activity, Continuation<? super ThemeConfigCoroutine> completion) {
        // Arity 2 matches the two arguments of Function2, the scope and the continuation.
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ThemeConfigCoroutine(this.activity, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The resumed result goes through ImageUtils.throwOnFailure before the adapter is touched.
        ImageUtils.throwOnFailure($result);
        this.activity.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
