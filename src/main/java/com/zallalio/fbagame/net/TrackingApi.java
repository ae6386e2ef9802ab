/*
 * Retrofit service for tracking reports; all four methods send a GET to the same dot.gif path, so
 * the requests differ only in the query parameters each caller puts in the map.
 */
package com.zallalio.fbagame.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 埋点统计接口
 */
public interface TrackingApi {

    @GET("dot.gif")
    Call<String> reportShow(@QueryMap Map<String, String> map);

    @GET("dot.gif")
    Call<String> reportClick(@QueryMap Map<String, String> map);

    @GET("dot.gif")
    Call<String> reportLaunch(@QueryMap Map<String, String> map);

    @GET("dot.gif")
    Call<String> reportStat(@QueryMap Map<String, String> map);

}
