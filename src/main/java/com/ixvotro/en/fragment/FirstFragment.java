/*
 * Builds the home screen: onCreateView inflates the layout, initView binds the views and fills the
 * company name, banner and logo from stored preferences, and initEvent sends every tile click to
 * onClick. Most tiles just start another screen, but the add icon opens a popup whose scan entry
 * starts CaptureActivity for a result. When that result comes back OK, onActivityResult stores the
 * scanned text in scanResult, and doSaoMa posts the saved token to it if FourthFragment.isApiUrl
 * accepts it, then shows the server's message. The popup reference lives in popupWindow and is
 * cleared when its content is touched.
 */
package com.ixvotro.en.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.OkhttpHelper;
import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.DataStatisticsActivity;
import com.ixvotro.en.FeiBiaoActivity;
import com.ixvotro.en.HistoryOrderActivity;
import com.ixvotro.en.History_BiaoDan_Activity;
import com.ixvotro.en.LiuBiaoActivtiy;
import com.ixvotro.en.NoPayBillActivity;
import com.ixvotro.en.NoticesActivity;
import com.ixvotro.en.PayedBillActivity;
import com.ixvotro.en.R;
import com.ixvotro.en.Search_Activity;
import com.ixvotro.en.bean.BaseBean1;
import com.ixvotro.en.util.ImageUtils;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.RoundImageView;
import com.squareup.okhttp.Response;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

public class FirstFragment extends BaseFragment implements View.OnClickListener{
    private ImageView search,add;
    private RelativeLayout history_order,data_statistics,notices,nopaybill,payed_bill,history_bd,liubiao,feibiao;
    private ImageView hengfu;
    private RoundImageView logo_title;
    private String scanResult;
    private PopupWindow popupWindow;
    TextView company_name,tv;
    View parentView;
    /**
     * Shared client from OkhttpHelper.getInstance(); doSaoMa is its only user in this class.
     */
    private OkhttpHelper httpHelper = OkhttpHelper.getInstance();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is inflated on every call, with attachToRoot false so the container attaches
        // it, and all view fields are bound again to that new view.
        parentView = inflater.inflate(R.layout.first_fragment,container,false);
        initView(parentView);
        initEvent(parentView);

        return parentView;
    }

    private void initView(View rootView){
        logo_title = (RoundImageView) rootView.findViewById(R.id.logo_title);
        company_name = (TextView) rootView.findViewById(R.id.company_name);
        // Shows whatever text was saved under company_name; it is set only here, so a later change
        // appears only after the view is created again.
        company_name.setText(PreferencesUtils.getString(getActivity(),"company_name"));

        search = (ImageView) rootView.findViewById(R.id.search);
        add = (ImageView) rootView.findViewById(R.id.add);
        history_order = (RelativeLayout) rootView.findViewById(R.id.history_order);
        data_statistics  = (RelativeLayout) rootView.findViewById(R.id.data_statistics);
        notices = (RelativeLayout) rootView.findViewById(R.id.notices);
        nopaybill = (RelativeLayout) rootView.findViewById(R.id.nopaybill);
        payed_bill = (RelativeLayout)  rootView.findViewById(R.id.payed_bill);
        history_bd = (RelativeLayout)  rootView.findViewById(R.id.history_bd);
        liubiao = (RelativeLayout) rootView.findViewById(R.id.liubiao);
        feibiao = (RelativeLayout) rootView.findViewById(R.id.feibiao);
        hengfu = (ImageView) rootView.findViewById(R.id.hengfu);
        // Banner load failures are swallowed, so a bad image never stops the rest of initView.
        try {
            ImageUtils.displayImageUseDefOptions("http://api.wl.example/qyimgs/xc_and_big.png",hengfu);
        } catch (Exception e) {
        }
        try {
            // The logo is loaded only when a non-empty logo value is stored; if the lookup throws,
            // the catch leaves the view as the layout defined it.
            if(!PreferencesUtils.getString(getActivity(),"logo").equals("")){
                ImageUtils.displayImage(PreferencesUtils.getString(getActivity(),"logo"),logo_title);
            }
        } catch (Exception e) {

        }


    }

    /**
     * This fragment is the single listener for all ten clickable views, and onClick tells them
     * apart by id, so a new tile needs a line here and a case there.
     */
    private void initEvent(View rootView){
        search.setOnClickListener(this);
        add.setOnClickListener(this);
        history_order.setOnClickListener(this);
        data_statistics.setOnClickListener(this);
        notices.setOnClickListener(this);
        nopaybill.setOnClickListener(this);
        payed_bill.setOnClickListener(this);
        history_bd.setOnClickListener(this);
        liubiao.setOnClickListener(this);
        feibiao.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds a new focusable PopupWindow on every call, sized to its content and anchored below v;
     * the earlier instance is simply replaced in the field.
     */
    private void showPopWindow(View v){
        View popupWindow_view = getActivity().getLayoutInflater().inflate(
                R.layout.popwindow_add, null, false);

        TextView saoyisao = (TextView) popupWindow_view.findViewById(R.id.saoyisao);

        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.showAsDropDown(v);

        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is never checked in onActivityResult, which treats any OK result
                // as a scan.
                startActivityForResult(intent, 0);
                // Dismissing here does not clear the field; the reference stays until the next
                // showPopWindow replaces it.
                popupWindow .dismiss();
            }
        });

        // A touch on the popup content closes it and nulls the field; returning false leaves the
        // event unconsumed, so normal touch handling goes on.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow != null && popupWindow .isShowing()){
                    popupWindow .dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text is read from the webtoken extra and kept in scanResult, because doSaoMa
        // reads it from the field rather than from a parameter.
        if (resultCode == getActivity().RESULT_OK) {
            scanResult = data.getExtras().getString("webtoken");
            // Any exception while starting the request is swallowed, so a failed scan leaves the
            // screen unchanged.
            try {
                doSaoMa();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends nothing and shows no message unless FourthFragment.isApiUrl accepts scanResult. The
     * scanned text itself is the POST target, and the saved token is the only form field.
     */
    private void doSaoMa() {
        if (!FourthFragment.isApiUrl(scanResult)) {
            return;
        }
        Map<String,String> params = new HashMap<String, String>();
        params.put("token", PreferencesUtils.getString(getActivity(),"token"));
        httpHelper.post(scanResult, params, new SpotsCallBack<BaseBean1>(getActivity()) {
            @Override
            public void onSuccess(Response response, BaseBean1 t) {
                // Whatever code the server returns, the user sees the server's own message.
                if(t.getCode().equals("1")){
                    ToastUtils.show(getActivity(), t.getMessage());
                }else{
                    ToastUtils.show(getActivity(), t.getMessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Failures reported to onError show a fixed short text instead of a server
                // message.
                ToastUtils.show(getActivity(), "erro");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case starts its screen with a plain intent and no extras, while add opens the scan
        // popup under the add icon; any other id is ignored.
        switch (view.getId()){
            case R.id.search:
                Intent intent = new Intent(getActivity(),Search_Activity.class);
                startActivity(intent);
                break;
            case R.id.add:
                showPopWindow(add);
                break;
            case R.id.history_order:
                Intent intent2 = new Intent(getActivity(),HistoryOrderActivity.class);
                 startActivity(intent2);
                break;
            case R.id.data_statistics:
                Intent intent3 = new Intent(getActivity(),DataStatisticsActivity.class);
                 startActivity(intent3);
                break;
            case R.id.notices:
                Intent intent4 = new Intent(getActivity(),NoticesActivity.class);
                startActivity(intent4);
                break;
            case R.id.nopaybill:
                Intent intent5 = new Intent(getActivity(),NoPayBillActivity.class);
                startActivity(intent5);
                break;
            case R.id.payed_bill:
                Intent intent6 = new Intent(getActivity(),PayedBillActivity.class);
                startActivity(intent6);
                break;
            case R.id.history_bd:
                Intent intent7 = new Intent(getActivity(),History_BiaoDan_Activity.class);
                startActivity(intent7);
                break;
            case R.id.liubiao:
                Intent intent8 = new Intent(getActivity(),LiuBiaoActivtiy.class);
                startActivity(intent8);
                break;
            case R.id.feibiao:
                Intent intent9 = new Intent(getActivity(),FeiBiaoActivity.class);
                startActivity(intent9);
                break;
        }
    }
}
