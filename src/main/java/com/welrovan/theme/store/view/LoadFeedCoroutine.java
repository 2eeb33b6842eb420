/*
 * Suspend lambda that LiveWallpaperFeedView.onStart passes to async on the IO dispatcher. Its body
 * calls the static loadWallpapers for the captured view, so the JSON read, download and parse
 * happen off the main thread. invoke makes a fresh instance with create, bound to the given
 * completion, and runs it; create carries over the same view reference.
 */
package com.welrovan.theme.store.view;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.view.LiveWallpaperFeedView$onStart$1", f = "LiveWallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class LoadFeedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final LiveWallpaperFeedView feedView;

    LoadFeedCoroutine(LiveWallpaperFeedView feedView, Continuation<? super LoadFeedCoroutine> completion) {
        super(2, (Continuation) completion);
        this.feedView = feedView;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
        return ((LoadFeedCoroutine) (Object) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadFeedCoroutine(feedView, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ImageUtils.throwOnFailure(result);
        // There is no suspension point: the whole load runs as one blocking call inside this
        // coroutine.
        LiveWallpaperFeedView.loadWallpapers(feedView);
        return Unit.INSTANCE;
    }
}
