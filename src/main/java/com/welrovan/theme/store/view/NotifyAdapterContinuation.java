/*
 * Runs as a coroutine body that tells a LiveWallpaperFeedView's feed adapter its whole data set
 * changed, then returns Unit. create binds a fresh instance to the same view and a new completion,
 * and invoke runs the body through it. There is no suspension point, so it completes in one step.
 */
package com.welrovan.theme.store.view;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.view.LiveWallpaperFeedView$onStart$2$1", f = "LiveWallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class NotifyAdapterContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final LiveWallpaperFeedView view;

    NotifyAdapterContinuation(LiveWallpaperFeedView liveWallpaperFeedView, Continuation<? super NotifyAdapterContinuation> completion) {
        super(2, (Continuation) completion);
        this.view = liveWallpaperFeedView;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new NotifyAdapterContinuation(this.view, (Continuation) completion);
    }

    @Override
    public Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        // A new instance is created for each invoke, and the body starts with Unit as its result.
        return ((NotifyAdapterContinuation) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ImageUtils.throwOnFailure(obj);
        // RecyclerView adapter notifications touch views, so this body must be dispatched on the
        // main thread.
        this.view.getFeedAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
