package com.zallalio.fbagame.net;

import java.util.Map;

import retrofit2.b_2;
import retrofit2.q.f_2;
import retrofit2.q.u;

public interface PayApi {

    @f_2(ApiPaths.DO_TRANSFERS)
    b_2<String> doTransfer(@u Map<String, String> map);

    @f_2(ApiPaths.WX_PAY)
    b_2<String> wxPay(@u Map<String, String> map);

}
