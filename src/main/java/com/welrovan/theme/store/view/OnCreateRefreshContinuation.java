/*
 * Coroutine body that refreshes the feed view's list by calling notifyDataSetChanged on its
 * adapter. create builds a new instance bound to the same feedView each time the coroutine starts.
 * invoke runs that instance's invokeSuspend with Unit as the result. The body never suspends, so
 * it finishes in one step and returns Unit.
 */
package com.welrovan.theme.store.view;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.welrovan.theme.store.view.WallpaperFeedView$onCreate$2$1",
        f = "WallpaperFeedView.kt",
        l = {},
        m = "invokeSuspend"
)
final class OnCreateRefreshContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final WallpaperFeedView feedView;

    OnCreateRefreshContinuation(WallpaperFeedView view, Continuation<? super OnCreateRefreshContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.feedView = view;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OnCreateRefreshContinuation(this.feedView, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((OnCreateRefreshContinuation) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ImageUtils.throwOnFailure(result);
        // This rebinds every row of the feed, with the adapter taken from feedView when the body
        // runs rather than when it was created.
        feedView.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
