package com.zallalio.fbagame.net;

import android.support.annotation.f0;

import com.zallalio.fbagame.common.JsonUtils;

import java.io.IOException;

import retrofit2.b_2;
import retrofit2.d_2;
import retrofit2.l;

/**
 *
 * @param <T> 请求返回的数据类型
 * @param <K> 解析后的数据类型
 */
public class ApiCall<T, K> {
    private final b_2<T> call;

    public ApiCall(final b_2<T> call) {
        this.call = call;
    }

    public void call(final ResponseCallback<K> callback) {
        call.g(new d_2<T>() {
            @Override
            public void a(@f0 final b_2<T> call, @f0 final Throwable t) {
                callback.onFailure(t.getMessage());
            }

            @Override
            public void b(@f0 final b_2<T> call, @f0 final l<T> response) {

                if (response.g() && response.e() == null) {
                    callback.onSuccess(JsonUtils.fromJson((String) response.a(), callback.clazz));
                } else {
                    callback.onFailure(response.toString());
                }
            }
        });
    }

    public void callList(final ResponseCallback<K> callback) {

        call.g(new d_2<T>() {
            @Override
            public void a(@f0 final b_2<T> call, @f0 final Throwable t) {
                callback.onFailure(t.getMessage());
            }

            @Override
            public void b(@f0 final b_2<T> call, @f0 final l<T> response) {

                if (response.g() && response.e() == null) {
                    callback.onListSuccess(JsonUtils.fromJsonList((String) response.a(), callback.clazz));
                } else {
                    callback.onFailure(response.toString());
                }
            }
        });
    }

    public T executeSync() {
        l<T> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null) {
            return null;
        }

        return response.a();

    }

}
