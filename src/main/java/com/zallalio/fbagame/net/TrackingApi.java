package com.zallalio.fbagame.net;

import java.util.Map;

import retrofit2.b_2;
import retrofit2.q.f_2;
import retrofit2.q.u;

/**
 * 埋点统计接口
 */
public interface TrackingApi {

    @f_2("dot.gif")
    b_2<String> reportShow(@u Map<String, String> map);

    @f_2("dot.gif")
    b_2<String> reportClick(@u Map<String, String> map);

    @f_2("dot.gif")
    b_2<String> reportLaunch(@u Map<String, String> map);

    @f_2("dot.gif")
    b_2<String> reportStat(@u Map<String, String> map);

}
