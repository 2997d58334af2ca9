/*
 * Shows the details of one bid waiting for settlement and lets the user settle it. onCreate binds
 * the views, sets the title, wires the back and pay clicks, and then calls doGetInfo. doGetInfo
 * posts load_id, taken from the launching intent, with the stored token, and fills the views from
 * the returned BidDetail. It also stores report_id, the only state it shares with the settle path:
 * pay opens a confirmation dialog whose confirm button calls doPay, which posts report_id. Until a
 * details response with recode "0000" arrives, report_id is still null.
 */
package com.ixvotro.en;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.BidDetail;
import com.ixvotro.en.util.ImageUtils;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for the back and pay views, and onClick dispatches on the
 * view id.
 */
public class WaitPayDetailsActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TextView title_text;
    private LinearLayout back;
    private TextView pay;
    /**
     * Holds the intent's "load_id" extra, read in initView, and is sent unchanged as a request
     * parameter; it is null if the extra is absent.
     */
    private String load_id;
    private TextView  bid_id;
    private TextView  number;
    private TextView  start_bid_time;
    private TextView  end_bid_time;
    private TextView  danger;
    private TextView  wuliu_type;
    private TextView  price_mode;
    private TextView  fk;
    private TextView  contacts;
    private TextView  contacts_phone;
    private TextView  consignee_time;
    private TextView  consignee_address;
    private TextView  receipt_time;
    private TextView  receipt_address;
    private TextView  information;
    private TextView  remark;
    private TextView  staff;
    private TextView  staff_phone;
    private TextView  wuliu_name;
    private TextView  price;
    private TextView  driver_name;
    private TextView  driver_phone;
    private TextView  back_photo_time;
    private ImageView back_photo;
    private TextView  transport_status;
    private TextView  goods_status;
    private TextView  damage;
    private TextView  bill_price;
    /**
     * Shows the same formatted receipt time as receipt_time.
     */
    private TextView  receipt_time1;
    /**
     * This view and wuliu_phone are filled from the response's name and phone fields, not from its
     * contacts fields.
     */
    private TextView wuliu_contacts;
    private TextView wuliu_phone;
    /**
     * Set only in the "0000" branch of the details response, and sent by doPay as the "ids"
     * parameter.
     */
    private String report_id;


    /**
     * The order matters: initData and initEvent use views that initView finds, and the details
     * callback writes into those views, so the request starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_pay_details_activity);
        initView();
        initData();
        initEvent();
        doGetInfo();
    }

    private void initView() {
        receipt_time1=(TextView)findViewById(R.id.receipt_time1);
        wuliu_contacts=(TextView)findViewById(R.id.wu_liu_contacts);
        wuliu_phone=(TextView)findViewById(R.id.wuliu_phone);

        title_text=(TextView)findViewById(R.id.title_text);
        back=(LinearLayout) findViewById(R.id.back);
        load_id=getIntent().getStringExtra("load_id");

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
        pay=(TextView)findViewById(R.id.pay);
    }

    private void initData() {
        title_text.setText(R.string.djs_details);
    }
    
    private void initEvent() {
        back.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    /**
     * Posts flag "6" and load_id, with the token from preferences added to the URL query; the
     * result arrives in the SpotsCallBack below.
     */
    private void doGetInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("flag","6");
        params.put("load_id",load_id);

        httpHelper.post("https://api.freight.example/api/BidBase/GetPhoneBidInfo?token="
                        +PreferencesUtils.getString(getApplicationContext(),"token")
                , params, new SpotsCallBack<BidDetail>(this) {
                    @Override
            public void onSuccess(Response response, BidDetail bidDetail) {
                // Only recode "0000" fills the screen; "1003" sends the user to the login screen,
                // and any other code shows the server's resmessage as a toast.
                if (bidDetail.getRecode().equals("0000")) {
                    // Saved before any view is filled, so an exception later in this method,
                    // outside the try blocks, still leaves report_id set for doPay.
                    report_id=bidDetail.getMod().getReport_id();

                    // The bid_id view shows the response's number field, and the number view shows
                    // its bid_no field.
                    bid_id.setText(bidDetail.getMod().getNumber());
                    number.setText(bidDetail.getMod().getBid_no());
                    // Both times go through Utils.getStrTime in one try; if the start time throws,
                    // the end time is not set either, and both views keep their layout text.
                    try {
                    start_bid_time.setText(Utils.getStrTime( bidDetail.getMod().getStart_bid_time()));
                    end_bid_time.setText(Utils.getStrTime( bidDetail.getMod().getEnd_bid_time()));
                    }catch (Exception e){
                    }
                    // Maps "1" to the first label and "50" to the second; any other value gets the
                    // third label. A null danger throws inside the try and leaves the view unset.
                    try {
                        if(bidDetail.getMod().getDanger().equals("1")){
                            danger.setText("普通");
                        }else if(bidDetail.getMod().getDanger().equals("50")){
                            danger.setText("半危品");
                        }else {
                            danger.setText("危险品");
                        }
                    }catch (Exception e){}
                    // Unlike danger, a null value is checked here and gets the same label as any
                    // value other than "1".
                    if(bidDetail.getMod().getWuliu_type()!=null){
                        if(bidDetail.getMod().getWuliu_type().equals("1")){
                            wuliu_type.setText("普通");
                        }else {
                            wuliu_type.setText("危险品");}
                    }
                    else {
                            wuliu_type.setText("危险品");}
                    // "1" selects the first label, and any other non-null value selects the
                    // second; a null value leaves the view unset.
                    try {
                        if (bidDetail.getMod().getPrice_mode().equals("1")){
                            price_mode.setText("含税");
                        }else {
                            price_mode.setText("不含税");
                        }
                    }catch (Exception e){}
                    // Four-way mapping: "1", "10" and "20" each have their own label, and anything
                    // else gets the last one; for example, "20" shows "部分到付".
                    try {
                        if (bidDetail.getMod().getFk().equals("1")) {
                            fk.setText("企业付");
                        } else if (bidDetail.getMod().getFk().equals("10")) {
                            fk.setText("到付");
                        } else if (bidDetail.getMod().getFk().equals("20")) {
                            fk.setText("部分到付");
                        }else {
                            fk.setText("自定义");
                        }
                    }catch (Exception e){}
                    contacts.setText(bidDetail.getMod().getContacts());
                    contacts_phone.setText(bidDetail.getMod().getContacts_phone());
                    // If the consignee time fails to format, the view keeps its layout text and
                    // the code goes on to the address.
                    try {
                        consignee_time.setText(Utils.getStrTime(bidDetail.getMod().getConsignee_time()));
                    }catch (Exception e){
                    }
                    consignee_address.setText(bidDetail.getMod().getConsignee_address());
                    // Both receipt views are formatted from the same value in one try, so a value
                    // that fails to format leaves both unset.
                    try {
                        receipt_time.setText(Utils.getStrTime(bidDetail.getMod().getReceipt_time()));
                        receipt_time1.setText(Utils.getStrTime(bidDetail.getMod().getReceipt_time()));
                        }catch (Exception e){
                    }
                    receipt_address.setText(bidDetail.getMod().getReceipt_address());
                    information.setText(bidDetail.getMod().getInformation());
                    remark.setText(bidDetail.getMod().getRemark());
                    staff.setText(bidDetail.getMod().getStaff());
                    staff_phone.setText(bidDetail.getMod().getStaff_phone());
                    wuliu_name.setText(bidDetail.getMod().getWuliu_name());
                    price.setText(bidDetail.getMod().getPrice());
                    driver_name.setText(bidDetail.getMod().getDriver_name());
                    driver_phone.setText(bidDetail.getMod().getDriver_phone());

                    // The photo time is written only when it is non-null. The photo view is hidden
                    // only when the photo value is null; any other value, even an empty one, makes
                    // the view visible and is passed to ImageUtils.displayImage.
                    try{
                        if (bidDetail.getMod().getBack_photo_time()!=null){
                            back_photo_time.setText(bidDetail.getMod().getBack_photo_time());
                        }
                        if(bidDetail.getMod().getBack_photo()==null){
                            back_photo.setVisibility(View.GONE);
                        }else{
                            back_photo.setVisibility(View.VISIBLE);
                            ImageUtils.displayImage(bidDetail.getMod().getBack_photo(),back_photo);}
                    }catch (Exception e){}
                    // "10" selects the first label, and any other value selects the second.
                    try {
                    if (bidDetail.getMod().getTransport_status().equals("10")){
                        transport_status.setText("一切正常");
                    }else {
                        transport_status.setText("出现事故");
                    }
                    }catch (Exception e){}
                // "10", "20" and "30" select three levels of the label, and any other non-null
                // value selects the fourth.
                try{
                    if (bidDetail.getMod().getGoods_status().equals("10")){
                        goods_status.setText("无损坏");
                    }else if(bidDetail.getMod().getGoods_status().equals("20")){
                        goods_status.setText("少量损坏");
                    }else if(bidDetail.getMod().getGoods_status().equals("30")){
                        goods_status.setText("大部损坏");
                    }else {
                        goods_status.setText("全部损坏");
                    }
                }catch (Exception e){}
                    try {
                        wuliu_contacts.setText(bidDetail.getMod().getName());
                        wuliu_phone.setText(bidDetail.getMod().getPhone());
                    }catch (Exception e){

                    }

                    // These two run outside any try, so they are reached only if nothing unguarded
                    // above has thrown.
                    damage.setText(bidDetail.getMod().getDamage());
                    bill_price.setText(bidDetail.getMod().getBill_price());
                }else if (bidDetail.getRecode().equals("1003")){
                    PreferencesUtils.putString(WaitPayDetailsActivity.this, "autologin", "NO");
                    Intent intent2 = new Intent(WaitPayDetailsActivity.this, Login_Activtiy.class);
                    startActivity(intent2);
                    finish();
                    ToastUtils.show(WaitPayDetailsActivity.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                }else {
                    ToastUtils.show(WaitPayDetailsActivity.this,bidDetail.getResmessage());
                }
            }

            // On a transport error only a generic toast is shown, so the views keep their layout
            // text and report_id stays null.
            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.show(WaitPayDetailsActivity.this,"error");
            }

        });
    }
    /**
     * Posts report_id as "ids" with the token in the query. On "0000" it shows a toast, sends a
     * broadcast with action "jiesuan" and starts MainActivity; this activity is not finished here.
     */
    private void doPay() {
        Map<String, String> params = new HashMap<>();
        params.put("ids",report_id);
        httpHelper.post("https://api.freight.example/api/ReportBase/OperationReport?token="
                        +PreferencesUtils.getString(getApplicationContext(),"token")
                , params, new SpotsCallBack<BaseBean>(this) {
            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                if (baseBean.getRecode().equals("0000")) {
                    ToastUtils.show(WaitPayDetailsActivity.this,"结算成功");
                    Intent intent=new Intent("jiesuan");
                    sendBroadcast(intent);
                    Intent intent1 = new Intent(WaitPayDetailsActivity.this, MainActivity.class);
                    startActivity(intent1);
                }else {
                    ToastUtils.show(WaitPayDetailsActivity.this,baseBean.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.show(WaitPayDetailsActivity.this,"error");
            }

        });

    }
    /**
     * Builds a new dialog from the confirm_release layout on each pay tap. Confirm calls doPay and
     * then dismisses the dialog; cancel, or a touch outside the dialog, dismisses it without
     * sending a request.
     */
    private void myChoose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WaitPayDetailsActivity.this,R.style.Theme_Transparent);
        View layout = getLayoutInflater().inflate(R.layout.confirm_release, null);
        //获取View
        final TextView title = (TextView) layout.findViewById(R.id.title);
        //获取View
        final TextView confirm = (TextView) layout.findViewById(R.id.confirm);
        final TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        title.setText("是否确认结算？");
        builder.setView(layout);
        //showDialog
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);//设置点击其他位置处退出dialog
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay();
                dialog.dismiss();
            }

        });
    }
    /**
     * Any id other than back and pay is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                  myChoose();
                break;
        }
    }
}
