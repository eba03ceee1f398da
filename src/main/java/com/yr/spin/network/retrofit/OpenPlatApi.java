/*
 * Builds the two Retrofit services once, when the class is first used, against UserPreference.HOST
 * with Gson bodies and RxJava2 call results; the two differ only in the token interceptor.
 */
package com.yr.spin.network.retrofit;

import com.blankj.utilcode.util.StringUtils;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.network.service.JkxClientService;
import com.yr.spin.network.service.JkxTokenClientService;
import com.yr.spin.utils.USpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's Retrofit services. Calls of JkxTokenClientService carry the stored login token in
 * the "token" header.
 */
public class OpenPlatApi {

    public static final String TOKEN_HEADER = "token";

    /**
     * Built without an interceptor, so its calls carry no token.
     */
    public static JkxClientService jkxClientService = create(new OkHttpClient.Builder(), JkxClientService.class);

    public static JkxTokenClientService jkxTokenClientService = create(new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // The token is read on every request rather than when the client is built, so a
                // token saved after login applies to later calls without rebuilding the service.
                Request.Builder request = chain.request().newBuilder();
                String token = USpUtils.getInstance().getToken();
                // With no stored token the request goes out without the header.
                if (!StringUtils.isEmpty(token)) {
                    request.header(TOKEN_HEADER, token);
                }
                return chain.proceed(request.build());
            }), JkxTokenClientService.class);

    public static JkxClientService getJkxClientService() {
        return jkxClientService;
    }

    public static JkxTokenClientService getJkxTokenClientService() {
        return jkxTokenClientService;
    }

    private static <S> S create(OkHttpClient.Builder client, Class<S> service) {
        // Both clients share the timeouts set here: 15 s to connect and 30 s to read.
        return new Retrofit.Builder()
                .baseUrl(UserPreference.HOST)
                .client(client.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
