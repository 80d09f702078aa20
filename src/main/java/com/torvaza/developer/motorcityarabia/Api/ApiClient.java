package com.torvaza.developer.motorcityarabia.Api;

import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for ApiInterface. The base URL is read from the system property
 * mca.api.base_url each time a client is built (tests point it at their own server); without it
 * the server on this machine is used.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "mca.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static final OkHttpClient client = new OkHttpClient();
    private static Cache cache;

    /**
     * A client whose responses go through an HTTP cache in the app's cache directory.
     */
    public static Retrofit getClient() {
        return build(client.newBuilder().cache(getCache()).build());
    }

    public static Retrofit getClientNonCached() {
        return build(client);
    }

    private static Retrofit build(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * One cache per directory: a new application instance (with its own cache dir) gets a new one.
     */
    private static synchronized Cache getCache() {
        MotorCityArabiaGlobal app = MotorCityArabiaGlobal.getInstance();
        File dir = new File(app != null ? app.getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "http_cache");
        if (cache == null || !cache.directory().equals(dir)) {
            cache = new Cache(dir, CACHE_SIZE);
        }
        return cache;
    }
}
