package com.zallalio.fbagame.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Callback of every ApiClient request. The class the body is parsed into (clazz) is read from the
 * type argument of the subclass, e.g. {@code new ResponseCallback<AppInfo>() {..}} parses into AppInfo.
 *
 * @param <T> 解析后的数据类型
 */
public abstract class ResponseCallback<T> {

    public Class<T> clazz;

    @SuppressWarnings("unchecked")
    public ResponseCallback() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                clazz = (Class<T>) arg;
            }
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    /**
     * Called by ApiCall.callList with the body parsed as a JSON array.
     */
    public void onListSuccess(List<T> list) {
    }
}
