/*
 * Declares the callback contract that OkhttpHelper drives. The constructor records the concrete
 * subclass's type argument so the helper can parse each response body into T, then report the
 * outcome through the abstract methods.
 */
package com.zalralia.en.http.okhttp;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调基类，T为返回报文解析成的实体类型
 */
public abstract class BaseCallback<T> {

    //返回报文要解析成的类型，从子类的泛型参数中取得
    public Type mType;

    public BaseCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * Reads T from the generic superclass of the runtime class, so that class must directly extend
     * BaseCallback<X> with a concrete X. A raw subclass has a plain Class as its superclass and
     * fails with "Missing type parameter."
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /** 请求发出之前（主线程） */
    public abstract void onRequestBefore(Request request);

    /** 网络连接失败 */
    public abstract void onFailure(Request request, IOException e);

    /** 收到服务器响应 */
    public abstract void onResponse(Response response);

    /** 响应成功并解析完成 */
    public abstract void onSuccess(Response response, T t);

    /** 响应码错误或解析失败 */
    public abstract void onError(Response response, int code, Exception e);

}
