/*
 * Wraps one Retrofit call whose body is a raw string and turns it into parsed results. call and
 * callList enqueue it and parse the body with JsonUtils into the callback's clazz, as one object
 * or as a list, while executeSync blocks and returns the unparsed body. A Retrofit Call can run
 * only once, so each instance serves a single request.
 */
package com.zallalio.fbagame.net;

import android.support.annotation.NonNull;

import com.zallalio.fbagame.common.JsonUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * The body arrives as a String (scalars converter) and is parsed here.
 *
 * @param <K> 解析后的数据类型
 */
public class ApiCall<K> {
    private final Call<String> call;

    public ApiCall(final Call<String> call) {
        this.call = call;
    }

    public void call(final ResponseCallback<K> callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull final Call<String> call, @NonNull final Throwable t) {
                // Network or conversion failures pass only the throwable's message, which can be
                // null.
                callback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull final Call<String> call, @NonNull final Response<String> response) {

                // A success needs a 2xx status and no error body; otherwise the whole response
                // text goes to onFailure instead of a parsed value.
                if (response.isSuccessful() && response.errorBody() == null) {
                    callback.onSuccess(JsonUtils.fromJson(response.body(), callback.clazz));
                } else {
                    callback.onFailure(response.toString());
                }
            }
        });
    }

    public void callList(final ResponseCallback<K> callback) {

        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull final Call<String> call, @NonNull final Throwable t) {
                callback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull final Call<String> call, @NonNull final Response<String> response) {

                if (response.isSuccessful() && response.errorBody() == null) {
                    callback.onListSuccess(JsonUtils.fromJsonList(response.body(), callback.clazz));
                } else {
                    callback.onFailure(response.toString());
                }
            }
        });
    }

    /**
     * Runs on the calling thread and returns null when execute throws an IOException; otherwise it
     * returns the body, which Retrofit leaves null for a non-2xx status.
     */
    public String executeSync() {
        Response<String> response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null) {
            return null;
        }

        return response.body();

    }

}
