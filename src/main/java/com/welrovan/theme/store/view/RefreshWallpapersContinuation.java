/*
 * Runs as a coroutine body that reloads the wallpaper list of one WallpaperFeedView through
 * WallpaperFeedView.loadWallpapers, then returns Unit. update() launches it on the IO dispatcher.
 * create binds a fresh copy to the same view, and invoke runs that copy's body. There is no
 * suspension point, so it completes in one pass.
 */
package com.welrovan.theme.store.view;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.view.WallpaperFeedView$update$1", f = "WallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class RefreshWallpapersContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final WallpaperFeedView feedView;

    RefreshWallpapersContinuation(WallpaperFeedView wallpaperFeedView, Continuation<? super RefreshWallpapersContinuation> completion) {
        super(2, (Continuation) completion);
        this.feedView = wallpaperFeedView;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RefreshWallpapersContinuation(this.feedView, (Continuation) completion);
    }

    @Override
    public Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        // create makes a fresh instance, so repeated refreshes share no state; the body then
        // starts with Unit.
        return ((RefreshWallpapersContinuation) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ImageUtils.throwOnFailure(obj);
        WallpaperFeedView.loadWallpapers(this.feedView);
        return Unit.INSTANCE;
    }
}
