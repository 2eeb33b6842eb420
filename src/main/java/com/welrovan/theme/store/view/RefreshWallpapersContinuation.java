package com.welrovan.theme.store.view;

import com.tortadex.effects.ImageUtils;

import i.i_2;
import i.k.d_2;
import i.k.i.a.e_2;
import i.k.i.a.h_2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for the reload started in update; it does the same work as the load in onCreate.
 */
@e_2(c = "com.welrovan.theme.store.view.WallpaperFeedView$update$1", f = "WallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class RefreshWallpapersContinuation extends h_2 implements i.m.a.p<CoroutineScope, d_2<? super i_2>, Object> {
    final WallpaperFeedView feedView;

    RefreshWallpapersContinuation(WallpaperFeedView wallpaperFeedView, d_2<? super RefreshWallpapersContinuation> completion) {
        super(2, (d_2) completion);
        this.feedView = wallpaperFeedView;
    }

    @Override
    public final d_2<i_2> c(Object obj, d_2<?> completion) {
        return (d_2<i_2>) (d_2) new RefreshWallpapersContinuation(this.feedView, (d_2) completion);
    }

    @Override
    public Object d(Object obj, Object obj2) {
        return ((RefreshWallpapersContinuation) (d_2) c((CoroutineScope) obj, (d_2<?>) obj2)).g(i_2.a);
    }

    @Override
    public final Object g(Object obj) {
        // Rethrows a failure delivered as the resume value before any work is done.
        ImageUtils.throwOnFailure(obj);
        WallpaperFeedView.loadWallpapers(this.feedView);
        return i_2.a;
    }
}
