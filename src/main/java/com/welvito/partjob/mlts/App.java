/*
 * Starts the app by storing itself in app, opening the private "config" preferences with one
 * shared editor, and building the Retrofit ApiService that screens reach through the static
 * fields. Every request goes through an OkHttp client that carries AuthInterceptor, with Gson for
 * bodies and RxJava2 for call results. All these fields stay null until onCreate has run, so
 * nothing may read them earlier.
 */
package com.welvito.partjob.mlts;

import android.app.Application;
import android.content.SharedPreferences;

import com.welvito.partjob.mlts.net.network.ApiService;
import com.welvito.partjob.mlts.net.network.AuthInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: opens the preferences and builds the API clients. Their base URL is
 * ApiService.BASE_URL unless the JVM system property api.base.url names another.
 */
public class App extends Application {
    public static App app;
    public static SharedPreferences SP;
    public static SharedPreferences.Editor EDIT;
    public static ApiService instance;
    public static ApiService testInstance;

    public static SharedPreferences getSP() {
        return SP;
    }

    public static ApiService getInstance() {
        return instance;
    }

    public static ApiService getTestInstance() {
        return testInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        SP = getSharedPreferences("config", MODE_PRIVATE);
        EDIT = SP.edit();
        // A property value must be a full base URL, and any path in it must end in '/' or Retrofit
        // throws while onCreate builds the client.
        String baseUrl = System.getProperty("api.base.url", ApiService.Companion.getBASE_URL());
        // The app calls the one API under both names.
        instance = testInstance = createApi(baseUrl);
    }

    private ApiService createApi(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(this)).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
