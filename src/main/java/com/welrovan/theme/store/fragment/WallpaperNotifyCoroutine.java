/*
 * Coroutine body that tells a WallpaperDetailChildFragment's adapter its data changed. It is a
 * two-argument suspend lambda. invoke and create each build a fresh instance for the same
 * fragment, and invoke runs it straight away with Unit as the resumed result. The body never
 * suspends, so it finishes in one invokeSuspend call.
 */
package com.welrovan.theme.store.fragment;

import com.tortadex.effects.ImageUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.fragment.WallpaperDetailChildFragment$onCreateView$3$1", f = "WallpaperDetailChildFragment.kt", l = {}, m = "invokeSuspend")
final class WallpaperNotifyCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final WallpaperDetailChildFragment fragment;

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new WallpaperNotifyCoroutine(this.fragment, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    WallpaperNotifyCoroutine(WallpaperDetailChildFragment wallpaperDetailChildFragment, Continuation<? super WallpaperNotifyCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = wallpaperDetailChildFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new WallpaperNotifyCoroutine(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result goes to ImageUtils.throwOnFailure before any work. The adapter is
        // then notified with notifyDataSetChanged, which rebinds all items rather than chosen
        // positions.
        ImageUtils.throwOnFailure(result);
        // The message is built but not written anywhere
        String message = "WallpaperDetailChildFragment notifyDataSetChanged: {" + this.fragment.getWallpaperDataBeans() + "}";
        this.fragment.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
