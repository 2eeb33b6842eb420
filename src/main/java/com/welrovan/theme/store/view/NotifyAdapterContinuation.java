package com.welrovan.theme.store.view;

import com.tortadex.effects.ImageUtils;

import i.i_2;
import i.k.d_2;
import i.k.i.a.e_2;
import i.k.i.a.h_2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that refreshes the live wallpaper adapter after its data changes.
 */
@e_2(c = "com.welrovan.theme.store.view.LiveWallpaperFeedView$onStart$2$1", f = "LiveWallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class NotifyAdapterContinuation extends h_2 implements i.m.a.p<CoroutineScope, d_2<? super i_2>, Object> {
    final LiveWallpaperFeedView view;

    NotifyAdapterContinuation(LiveWallpaperFeedView liveWallpaperFeedView, d_2<? super NotifyAdapterContinuation> completion) {
        super(2, (d_2) completion);
        this.view = liveWallpaperFeedView;
    }

    @Override
    public final d_2<i_2> c(Object obj, d_2<?> completion) {
        return (d_2<i_2>) (d_2) new NotifyAdapterContinuation(this.view, (d_2) completion);
    }

    @Override
    public Object d(Object obj, Object obj2) {
        return ((NotifyAdapterContinuation) (d_2) c((CoroutineScope) obj, (d_2<?>) obj2)).g(i_2.a);
    }

    @Override
    public final Object g(Object obj) {
        // Rethrows a failure delivered as the resume value before the adapter is notified.
        ImageUtils.throwOnFailure(obj);
        this.view.getFeedAdapter().notifyDataSetChanged();
        return i_2.a;
    }
}
