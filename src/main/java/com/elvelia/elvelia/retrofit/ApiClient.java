/*
 * Builds and hands out three Retrofit instances, two on the configurable backend and one on a
 * currency API, each created on first request with lenient Gson and its own OkHttpClient. All of
 * those OkHttpClients share one on-disk response cache in the app's cache directory. Two
 * interceptors decide how the cache is used: responses fetched over the network are marked fresh
 * for five seconds, and while there is no network, requests accept cached responses up to seven
 * days stale.
 */
package com.elvelia.elvelia.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvelia.elvelia.utils.App;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    // the setting elvelia.backend points both base URLs at another server
    static final String BACKEND = System.getProperty("elvelia.backend", "https://backend.example");
    /**
     * Base URL for the User API group; Retrofit requires a base URL to end with a slash, as all
     * three here do.
     */
    public static final String BASEURL_NEW_APIS = BACKEND + "/Elvelia/index.php/api/User/";

    static final String BASEURL = BACKEND + "/Elvelia/index.php/api/Nex/";
    static final String CURRENCY_BASE_URL = "http://apilayer.net/api/";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";
    /**
     * Each of these three fields holds one Retrofit built on first request; null means it has not
     * been built yet.
     */
    static Retrofit newBaseUrlRetrofit = null;
    static Retrofit retrofit = null;
    static Retrofit currencyRetrofit = null;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; OkHttp evicts older entries once the cache grows past
     * this.
     */
    private static final long cacheSize = 5 * 1024 * 1024; // 5 Mb
    /**
     * A single Cache is shared by every OkHttpClient built here, because OkHttp expects only one
     * Cache per directory.
     */
    private static Cache sharedCache = null;


    /**
     * Returns the User API client, building it on the first call and reusing it afterwards.
     */
    public static Retrofit getClientNewApis(String baseUrl)
    {
        // Lenient Gson accepts slightly malformed JSON, such as unquoted names or single-quoted
        // strings, instead of throwing.
        Gson gson = new GsonBuilder().setLenient().create();
        if (newBaseUrlRetrofit == null) {
            newBaseUrlRetrofit = new Retrofit.Builder().baseUrl(BASEURL_NEW_APIS).addConverterFactory(GsonConverterFactory.create(gson)).client(okHttpClient()).build();
        }
        return newBaseUrlRetrofit;
    }

    public static Retrofit getClient() {
        Gson gson = new GsonBuilder().setLenient().create();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASEURL).addConverterFactory(GsonConverterFactory.create(gson)).client(okHttpClient()).build();
        }
        return retrofit;
    }

    public static Retrofit getCurrencyClient() {
        Gson gson = new GsonBuilder().setLenient().create();
        if (currencyRetrofit == null) {
            currencyRetrofit = new Retrofit.Builder().baseUrl(CURRENCY_BASE_URL).addConverterFactory(GsonConverterFactory.create(gson)).client(okHttpClient()).build();
        }
        return currencyRetrofit;
    }

    /**
     * Create HttpLoggingInterceptor
     */
    private static HttpLoggingInterceptor httpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        // Level NONE together with an empty logger means nothing about requests or responses is
        // logged.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return httpLoggingInterceptor;
    }

    /**
     * Create OkHttpClient
     */
    private static OkHttpClient okHttpClient() {

        // Application interceptors (logging, then offline) see each call before the cache, while
        // the network interceptor runs only when a request actually goes over the network, so it
        // shapes what gets stored.
        return new OkHttpClient.Builder()
                .cache(cache())
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(4, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor())
                .addNetworkInterceptor(networkInterceptor())
                .addInterceptor(offlineInterceptor()).build();
    }


    /**
     * Create Cache
     */
    private static synchronized Cache cache() {
        // The synchronized check stops two threads from each creating a Cache on the same
        // directory; App.getInstance() must exist before the first client is built.
        if (sharedCache == null) {
            File cacheDirectory = new File(App.getInstance().getCacheDir(), "ElveLia");
            sharedCache = new Cache(cacheDirectory, cacheSize);
        }
        return sharedCache;
    }

    /**
     * Offline Interceptor
     */
    private static Interceptor offlineInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Log.d("ContentValues", "offline interceptor: called.");
                Request request = chain.request();

                // prevent caching when network is on. For that we use the "networkInterceptor"

                if (!App.hasNetwork()) {
                    // With no network, max-stale of seven days lets the cache answer with a
                    // response well past its five-second max-age: a response stored three days ago
                    // is served, while one stored eight days ago is not.
                    CacheControl cacheControl = new CacheControl.Builder()
                            .maxStale(7, TimeUnit.DAYS)
                            .build();

                    request = request.newBuilder()
                            .removeHeader(HEADER_PRAGMA)
                            .removeHeader(HEADER_CACHE_CONTROL)
                            .cacheControl(cacheControl)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    /**
     * Cache Interceptor
     */
    private static Interceptor networkInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Log.d("ContentValues", "network interceptor: called.");
                Response response = chain.proceed(chain.request());

                // This replaces whatever caching the server asked for: with max-age=5, the same
                // GET repeated four seconds later is answered from the cache without a network
                // call.
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(5, TimeUnit.SECONDS)
                        .build();

                return response.newBuilder()
                        .removeHeader(HEADER_PRAGMA)
                        .removeHeader(HEADER_CACHE_CONTROL)
                        .header(HEADER_CACHE_CONTROL, cacheControl.toString())
                        .build();
            }
        };
    }
}
