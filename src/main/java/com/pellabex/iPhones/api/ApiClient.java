/*
 * Builds the BaseApiService proxy from RetrofitClient's shared Retrofit instance, pointed at the
 * configured base URL.
 */
package com.pellabex.iPhones.api;

import com.pellabex.iPhones.AppConfig;

public class ApiClient {
    public static final String BASE_URL = AppConfig.BASE_URL;

    public static BaseApiService createApiService(){

        return RetrofitClient.createRetrofit(BASE_URL).create(BaseApiService.class);
    }

}
