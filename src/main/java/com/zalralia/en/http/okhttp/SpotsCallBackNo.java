/*
 * Offers the same request hooks as SpotsCallBack, but showDialog and dismissDialog are empty and
 * the context is ignored. Requests made with it show no loading indicator.
 */
package com.zalralia.en.http.okhttp;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class SpotsCallBackNo<T> extends BaseCallback<T>
{
    public SpotsCallBackNo(Context context){

    }

    public void showDialog() {

    }

    public void dismissDialog() {

    }

    @Override
    public void onRequestBefore(Request request)
    {
        showDialog();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        dismissDialog();
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }

}
