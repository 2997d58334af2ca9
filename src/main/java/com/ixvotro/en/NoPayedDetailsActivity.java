/*
 * Shows the full record of one bid. On creation it reads the title and bid id from the launching
 * Intent and binds every field view. It then posts the bid id with the stored token and fills
 * those views from the BidDetail reply. The steps must run in that order, because the success
 * callback writes into the views found in initView. A reply code of "1003" clears the auto-login
 * flag and opens the login screen; any code other than "0000" or "1003" only shows the server's
 * message.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BidDetail;
import com.ixvotro.en.util.ImageUtils;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class NoPayedDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private     LinearLayout back;
    private     TextView title_text;
    private String title_name,bid_id1;
    /**
     * Each of these is looked up once in initView and written only by the success callback of
     * doGetInfo, so it must not be used before initView runs.
     */
    private     TextView bid_id,number,start_bid_time,end_bid_time,danger,wuliu_type,price_mode,fk,contacts,contacts_phone,consignee_time,
            consignee_address,receipt_time,receipt_address,information,remark,staff,staff_phone,wuliu_name,price,
            driver_name,driver_phone,back_photo_time,transport_status,goods_status,damage,bill_price;
    private     ImageView back_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first: initData, initEvent and the request callback all use the views
        // and extras it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nopayed_details_activity);
        initView();
        initData();
        initEvent();
        doGetInfo();
    }

    private void initView(){
        // getStringExtra returns null when the extra is absent, so the title then shows empty and
        // bid_id1 goes into the request map as null.
        title_name=getIntent().getStringExtra("title_time");
        bid_id1=getIntent().getStringExtra("bid_id");
        title_text=(TextView)findViewById(R.id.title_text);
        back=(LinearLayout)findViewById(R.id.back);
        bid_id=(TextView)findViewById(R.id.bid_id);
        number=(TextView)findViewById(R.id.number);
        start_bid_time=(TextView)findViewById(R.id.start_bid_time);
        end_bid_time=(TextView)findViewById(R.id.end_bid_time);
        danger=(TextView)findViewById(R.id.danger);
        wuliu_type=(TextView)findViewById(R.id.wuliu_type);
        price_mode=(TextView)findViewById(R.id.price_mode);
        fk=(TextView)findViewById(R.id.fk);
        contacts=(TextView)findViewById(R.id.contacts);
        contacts_phone=(TextView)findViewById(R.id.contacts_phone);
        consignee_time=(TextView)findViewById(R.id.consignee_time);
        consignee_address=(TextView)findViewById(R.id.consignee_address);
        receipt_time=(TextView)findViewById(R.id.receipt_time);
        receipt_address=(TextView)findViewById(R.id.receipt_address);
        information=(TextView)findViewById(R.id.information);
        remark=(TextView)findViewById(R.id.remark);
        staff=(TextView)findViewById(R.id.staff);
        staff_phone=(TextView)findViewById(R.id.staff_phone);
        wuliu_name=(TextView)findViewById(R.id.wuliu_name);
        price=(TextView)findViewById(R.id.price);
        driver_name=(TextView)findViewById(R.id.driver_name);
        driver_phone=(TextView)findViewById(R.id.driver_phone);
        back_photo_time=(TextView)findViewById(R.id.back_photo_time);
        back_photo=(ImageView)findViewById(R.id.back_photo);
        transport_status=(TextView)findViewById(R.id.transport_status);
        goods_status=(TextView)findViewById(R.id.goods_status);
        damage=(TextView)findViewById(R.id.damage);
        bill_price=(TextView)findViewById(R.id.bill_price);
    }

    private void initData(){
        title_text.setText(title_name);
    }

    private void initEvent(){
        back.setOnClickListener(this);
    }


    private void doGetInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("bid_id", bid_id1);
        // The token is read from preferences at the moment of the call, so a token saved after
        // login is picked up without restarting this screen.
        httpHelper.post("https://api.freight.example/api/BidBase/GetBidInfo?token="+ PreferencesUtils.getString(getApplicationContext(),"token"), params,new SpotsCallBack<BidDetail>(this) {
            @Override
            public void onSuccess(Response response, BidDetail t) {
                // Only the "0000" branch touches the detail views; any other code leaves them as
                // the layout drew them.
                if (t.getRecode().equals("0000")){
                    bid_id.setText(t.getMod().getNumber());
                    number.setText(t.getMod().getBid_no());
                    start_bid_time.setText(Utils.getStrTime(t.getMod().getStart_bid_time()));
                    end_bid_time.setText(Utils.getStrTime(t.getMod().getEnd_bid_time()));
                    // Three-way mapping of the danger code: "1" gives the first label, "50" the
                    // second, and any other value, e.g. "2", falls through to the third.
                    if (t.getMod().getDanger().equals("1")){
                        danger.setText("普通");
                    }else if (t.getMod().getDanger().equals("50")){
                        danger.setText("半危品");
                    }else {
                        danger.setText("危险品");
                    }

                    // A null or any value other than "1" shows the same label as the third danger
                    // case, so a missing logistics type reads as the non-ordinary one.
                    if (t.getMod().getWuliu_type()==null||!t.getMod().getWuliu_type().equals("1")){
                        wuliu_type.setText("危险品");
                    }else {
                        wuliu_type.setText("普通");
                    }

                    // Two-way mapping: only "1" gives the first label, so any other code shows the
                    // second.
                    if (t.getMod().getPrice_mode().equals("1")){
                        price_mode.setText("含税");
                    }else {
                        price_mode.setText("不含税");
                    }

                    // Same two-way pattern for the payment field: "1" picks the first label,
                    // anything else the second.
                    if (t.getMod().getFk().equals("1")){
                        fk.setText("企业付");
                    }else {
                        fk.setText("到付");
                    }

                    contacts.setText(t.getMod().getContacts());
                    contacts_phone.setText(t.getMod().getContacts_phone());
                    consignee_time.setText(Utils.getStrTime(t.getMod().getConsignee_time()));
                    consignee_address.setText(t.getMod().getConsignee_address());
                    receipt_time.setText(Utils.getStrTime(t.getMod().getReceipt_time()));
                    receipt_address.setText(t.getMod().getReceipt_address());
                    information.setText(t.getMod().getInformation());
                    remark.setText(t.getMod().getRemark());
                    staff.setText(t.getMod().getStaff());
                    staff_phone.setText(t.getMod().getStaff_phone());
                    wuliu_name.setText(t.getMod().getWuliu_name());
                    price.setText(t.getMod().getPrice());
                    driver_name.setText(t.getMod().getDriver_name());
                    driver_phone.setText(t.getMod().getDriver_phone());
                    // The photo time and image are set only when present; otherwise those views
                    // keep their layout defaults.
                    if (t.getMod().getBack_photo_time()!=null){
                        back_photo_time.setText(Utils.getStrTime(t.getMod().getBack_photo_time()));
                    }

                    if (t.getMod().getBack_photo()!=null){
                        ImageUtils.displayImage(t.getMod().getBack_photo(),back_photo);
                    }

                    // Only "10" shows the first label; null or any other code, e.g. "20", shows
                    // the second.
                    if (t.getMod().getTransport_status()==null||!t.getMod().getTransport_status().equals("10")){
                        transport_status.setText("出现事故");
                    }else {
                        transport_status.setText("一切正常");
                    }

                    // "10", "20" and "30" each map to their own label, each guarded against null;
                    // null or any other value, e.g. "40", lands on the last label.
                    if (t.getMod().getGoods_status()!=null&&t.getMod().getGoods_status().equals("10")){
                        goods_status.setText("无损坏");
                    }else if (t.getMod().getGoods_status()!=null&&t.getMod().getGoods_status().equals("20")){
                        goods_status.setText("少量损坏");
                    }else if (t.getMod().getGoods_status()!=null&&t.getMod().getGoods_status().equals("30")){
                        goods_status.setText("大部损坏");
                    }else {
                        goods_status.setText("全部损坏");
                    }

                    damage.setText(t.getMod().getDamage());
                    bill_price.setText(t.getMod().getBill_price());

                }else if (t.getRecode().equals("1003")){
                    // The auto-login flag is cleared before the login screen starts, and this
                    // screen is finished so Back does not return to it.
                    PreferencesUtils.putString(NoPayedDetailsActivity.this,"autologin","NO");
                    Intent intent=new Intent(NoPayedDetailsActivity.this,Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                    ToastUtils.show(NoPayedDetailsActivity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");

                }else {
                    ToastUtils.show(NoPayedDetailsActivity.this,t.getResmessage());
                }
            }
            @Override
            public void onError(Response response, int code, Exception e) {
                // On a network or parse error only a toast appears; the detail views stay
                // unfilled.
                ToastUtils.show(NoPayedDetailsActivity.this,"error");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back container is registered with this listener, so the back case is the only
        // one needed.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
