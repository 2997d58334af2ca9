/*
 * Callback base that ties a request to a LoadingDialog. The dialog is shown in onRequestBefore and
 * dismissed in onFailure or onResponse, so subclasses only handle results.
 */
package com.zalralia.en.http.okhttp;

import android.content.Context;

import com.ixvotro.en.view.LoadingDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class SpotsCallBack<T> extends BaseCallback<T>
{
    LoadingDialog mDialig;

    /**
     * A new dialog is built for the given context each time a callback is created, so each request
     * gets its own dialog.
     */
    public SpotsCallBack(Context context){
        mDialig =  new LoadingDialog(context);
    }

    public void showDialog() {
        // Any exception from showing or dismissing the dialog is caught and dropped, so the
        // request flow continues.
        try {
            if (mDialig!=null){
                mDialig.show();
            }
        }catch (Exception e){}
    }

    public void dismissDialog() {
        try {
            if (mDialig!=null){
                mDialig.dismiss();
            }
        }catch (Exception e){

        }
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
