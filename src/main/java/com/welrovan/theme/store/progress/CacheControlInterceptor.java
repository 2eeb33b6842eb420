package com.welrovan.theme.store.progress;

import k.b0;
import k.t;

/**
 * Rewrites every response so the disk cache keeps it for one week (604800 seconds), whatever
 * caching headers the server sent.
 */
class CacheControlInterceptor implements t {

    @Override
    public b0 a(t.a chain) {
        k.g0.f.f_2 realChain = (k.g0.f.f_2) chain;
        b0 originalResponse = realChain.f(realChain.i());

        b0.a builder = originalResponse.G();
        builder.o("Pragma"); // 清除头信息
        builder.h("Cache-Control", "max-age=604800"); // 这里我们设置缓存一周时间。
        return builder.c();
    }
}
