/*
 * Shows one load waiting for receipt and lets the user record whether the goods arrived. The load
 * id, bid id and load number come from the launching Intent. onCreate binds the views, then posts
 * a detail request with flag "4". A "0000" response fills the fields, while "1003" sends the user
 * to login. The "already received" button calls a pick-up endpoint and, on success, broadcasts
 * "already_get_goods" and closes; the "not received" button opens NoGetGoodsActivity with the bid
 * id and load number.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.BidDetail;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 *待收货详情
 */
public class WaitGetGoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView title_text;
    private TextView no_get_goods,already_get_goods;
    /**
     * Each field view is set only inside the detail success callback, keeping its layout text
     * until then or if the request fails.
     */
    private TextView bid_id,number,start_bid_time,end_bid_time,danger,wuliu_type,price_mode,fk,contacts,contacts_phone,consignee_time,consignee_address,receipt_time,receipt_address,
    information,remark,staff,staff_phone,wuliu_name,price,driver_name,driver_phone,wuliu_contacts,wuliu_phone;
    /**
     * All three come from Intent extras in initView, so doGetGoods and the not-received button can
     * use them before the detail response arrives. A missing extra yields null.
     */
    private String load_id,load_no,bid_id1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_getgoods_details_activity);
        // initView must run first: initEvent attaches listeners to the views it binds, and
        // doGetInfo sends the load_id it reads.
        initView();
        initData();
        initEvent();
        doGetInfo();
    }
    private void initView(){
        wuliu_contacts= (TextView) findViewById(R.id.wu_liu_contacts);
        wuliu_phone= (TextView) findViewById(R.id.wuliu_phone);

        title_text= (TextView) findViewById(R.id.title_text);
        back= (LinearLayout) findViewById(R.id.back);
        no_get_goods= (TextView) findViewById(R.id.not_get_goods);
        load_id=getIntent().getStringExtra("load_id");
        bid_id= (TextView) findViewById(R.id.bid_id);
        bid_id1=getIntent().getStringExtra("bid_id");
        load_no=getIntent().getStringExtra("load_no");
        number= (TextView) findViewById(R.id.number);
        start_bid_time= (TextView) findViewById(R.id.start_bid_time);
        end_bid_time= (TextView) findViewById(R.id.end_bid_time);
        danger= (TextView) findViewById(R.id.danger);
        wuliu_type= (TextView) findViewById(R.id.wuliu_type);
        price_mode= (TextView) findViewById(R.id.price_mode);
        fk= (TextView) findViewById(R.id.fk);
        contacts= (TextView) findViewById(R.id.contacts);
        contacts_phone= (TextView) findViewById(R.id.contacts_phone);
        consignee_time= (TextView) findViewById(R.id.consignee_time);
        consignee_address= (TextView) findViewById(R.id.consignee_address);
        receipt_time= (TextView) findViewById(R.id.receipt_time);
        receipt_address= (TextView) findViewById(R.id.receipt_address);
        information= (TextView) findViewById(R.id.information);
        remark= (TextView) findViewById(R.id.remark);
        staff= (TextView) findViewById(R.id.staff);
        staff_phone= (TextView) findViewById(R.id.staff_phone);
        wuliu_name= (TextView) findViewById(R.id.wuliu_name);
        price= (TextView) findViewById(R.id.price);
        driver_name= (TextView) findViewById(R.id.driver_name);
        driver_phone= (TextView) findViewById(R.id.driver_phone);
        already_get_goods= (TextView) findViewById(R.id.already_get_goods);

    }
    private void initData(){

        title_text.setText(R.string.dqh_details);


    }
    private void initEvent(){
        back.setOnClickListener(this);
        no_get_goods.setOnClickListener(this);
        already_get_goods.setOnClickListener(this);
    }
    //获取详细信息



        private void doGetInfo(){
            // The parameters are flag "4" and the load id, with the token appended to the URL
            // query. The in-transit screen sends flag "5" to the same endpoint.
            Map<String, String> params = new HashMap<>();
            params.put("flag","4");
            params.put("load_id", load_id);
            httpHelper.post("https://api.freight.example/api/BidBase/GetPhoneBidInfo?token=" + PreferencesUtils.getString(getApplicationContext(), "token"), params, new SpotsCallBack<BidDetail>(this) {
                @Override
                public void onSuccess(Response response, BidDetail s) {
                    // Only code "0000" writes the fields. Unlike the in-transit screen, this one
                    // stores no ids from the response.
                    if (s.getRecode().equals("0000")) {
                        bid_id.setText(s.getMod().getNumber());
                        number.setText(s.getMod().getBid_no());
                        // Start and end times share one try, so a start time that getStrTime
                        // rejects also skips the end time. The rest of the page still fills.
                        try {
                            start_bid_time.setText(Utils.getStrTime(s.getMod().getStart_bid_time()));
                            end_bid_time.setText(Utils.getStrTime(s.getMod().getEnd_bid_time()));
                        }catch (Exception e){

                        }
                        try {
                            // Danger "1" shows ordinary, "50" semi-dangerous, and anything else
                            // dangerous. A null code throws, and the catch leaves the field
                            // unchanged.
                            if (s.getMod().getDanger().equals("1")){
                                danger.setText("普通");
                            }else if (s.getMod().getDanger().equals("50")){
                                danger.setText("半危品");
                            }else {
                                danger.setText("危险品");
                            }
                        }catch (Exception e){

                        }
                        // wuliu_type is null-checked instead of caught: null, and any value but
                        // "1", shows the dangerous-goods label.
                        if (s.getMod().getWuliu_type()!=null &&s.getMod().getWuliu_type().equals("1")){
                            wuliu_type.setText("普通");
                        }else {
                            wuliu_type.setText("危险品");
                        }
                        try {
                            // Price mode "1" shows tax-included; other non-null values show
                            // tax-excluded.
                            if (s.getMod().getPrice_mode().equals("1")){
                                price_mode.setText("含税");
                            }else {
                                price_mode.setText("不含税");
                            }
                        }catch (Exception e){

                        }
                        try {
                            // Payment codes "1", "10" and "20" map to their own labels; any other
                            // value, such as "30", maps to custom. A null code is caught and
                            // leaves the view unset.
                            if (s.getMod().getFk().equals("1")){
                                fk.setText("企业付");
                            }else if (s.getMod().getFk().equals("10")){
                                fk.setText("到付");
                            }else if (s.getMod().getFk().equals("20")){
                                fk.setText("部分到付");
                            }else {
                                fk.setText("自定义");
                            }
                        }catch (Exception e){

                        }
                        contacts.setText(s.getMod().getContacts());
                        contacts_phone.setText(s.getMod().getContacts_phone());
                        try {
                            // Each time is formatted in its own try, so a consignee time that
                            // fails does not stop the receipt time from showing.
                            consignee_time.setText(Utils.getStrTime(s.getMod().getConsignee_time()));

                        }catch (Exception e){

                        }
                        consignee_address.setText(s.getMod().getConsignee_address());
                        try {
                            receipt_time.setText(Utils.getStrTime(s.getMod().getReceipt_time()));
                        }catch (Exception e){

                        }
                        receipt_address.setText(s.getMod().getReceipt_address());
                        information.setText(s.getMod().getInformation());
                        remark.setText(s.getMod().getRemark());
                        staff.setText(s.getMod().getStaff());
                        staff_phone.setText(s.getMod().getStaff_phone());
                        wuliu_name.setText(s.getMod().getWuliu_name());
                        price.setText(s.getMod().getPrice());
                        driver_name.setText(s.getMod().getDriver_name());
                        driver_phone.setText(s.getMod().getDriver_phone());
                        try {
                            wuliu_contacts.setText(s.getMod().getName());
                            wuliu_phone.setText(s.getMod().getPhone());
                        }catch (Exception e){

                        }

                    } else if (s.getRecode().equals("1003")) {
                        // Code "1003" writes "NO" under "autologin", opens the login screen,
                        // closes this one and toasts the signed-in-elsewhere warning.
                        PreferencesUtils.putString(WaitGetGoodsDetailsActivity.this, "autologin", "NO");
                        Intent intent = new Intent(WaitGetGoodsDetailsActivity.this, Login_Activtiy.class);
                        startActivity(intent);
                        finish();
                        ToastUtils.show(WaitGetGoodsDetailsActivity.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                    } else {
                        ToastUtils.show(WaitGetGoodsDetailsActivity.this, s.getResmessage());
                    }

                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // A failed detail request toasts "error" and leaves the page with its layout
                    // text.
                    ToastUtils.show(WaitGetGoodsDetailsActivity.this, "error");

                }
            });
        }



    /**
     * Records receipt of the goods with a GET whose query carries the token, the bid id and the
     * load number, all taken from preferences and the Intent.
     */
    private void doGetGoods(){
        Map<String, String> params = new HashMap<>();
        params.put("bid_id", bid_id1);
        params.put("load_no", load_no);
        params.put("token", PreferencesUtils.getString(getApplicationContext(), "token"));
        // Uri.encode escapes the two ids, so a load number containing a space or "&" still arrives
        // as a single query value.
        String url="https://api.freight.example/api/BidLoad/BillPick?token=" + PreferencesUtils.getString(getApplicationContext(), "token")+"&bid_id="+Uri.encode(bid_id1)+"&load_no="+Uri.encode(load_no);

        httpHelper.get(url, new SpotsCallBack<BaseBean>(this) {
            @Override
            public void onSuccess(Response response, BaseBean s) {
                // On "0000" the server message is toasted and a broadcast with action
                // "already_get_goods" is sent for any receiver registered for it. The screen then
                // closes. Other codes, including "1003", only toast the message and keep the
                // screen open.
                if (s.getRecode().equals("0000")) {
                    ToastUtils.show(WaitGetGoodsDetailsActivity.this, s.getResmessage());
                    Intent intent=new Intent("already_get_goods");
                    sendBroadcast(intent);
                    finish();

                } else {
                    ToastUtils.show(WaitGetGoodsDetailsActivity.this, s.getResmessage());
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A network failure toasts "error" and leaves the screen open, so the button can
                // be pressed again.
                ToastUtils.show(WaitGetGoodsDetailsActivity.this, "error");

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            //已收货
            case R.id.already_get_goods:
                // The request is sent directly, with no confirmation step; each press sends
                // another request.
                doGetGoods();
                break;
            //未收货
            case R.id.not_get_goods:
                // Opens NoGetGoodsActivity with the bid id and load number from the Intent; this
                // screen is not finished and stays beneath it.
                Intent intent=new Intent(this,NoGetGoodsActivity.class);
                intent.putExtra("bid_id",bid_id1);
                intent.putExtra("load_no",load_no);
                startActivity(intent);
                break;
        }

    }
}
