/*
 * Creates one process-wide Retrofit instance that uses Gson and an OkHttp client with request
 * logging, then returns that same instance on every later call.
 */
package com.pellabex.iPhones.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Set by the first createRetrofit call; later calls return it unchanged, so any base_url or
     * new client passed after that has no effect.
     */
    private static Retrofit retrofit = null;

    public static Retrofit createRetrofit(String base_url){
        //Initialize OkHttpClient with interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request bodies carry passwords, so only request lines and status are logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(logging).build();
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in a slash, so the configured
            // value must end with one.
            retrofit = new Retrofit.Builder()
                    .baseUrl(base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)// use logging
                    .build();
        }
        return retrofit;
    }
}
