package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class CacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request goes out unchanged; only headers on the returned response are replaced,
        // overriding what the server sent.
        Response originalResponse = chain.proceed(chain.request());

        Response.Builder builder = originalResponse.newBuilder();
        builder.removeHeader("Pragma"); // 清除头信息
        builder.header("Cache-Control", "max-age=604800"); // 这里我们设置缓存一周时间。
        return builder.build();
    }
}
