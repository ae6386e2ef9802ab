/*
 * Retrofit service with two GET endpoints whose query parameters come from a map and whose bodies
 * come back as raw strings.
 */
package com.zallalio.fbagame.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PayApi {

    @GET(ApiPaths.DO_TRANSFERS)
    Call<String> doTransfer(@QueryMap Map<String, String> map);

    @GET(ApiPaths.WX_PAY)
    Call<String> wxPay(@QueryMap Map<String, String> map);

}
