/*
 * Shows the full detail of one bid, identified by the "bid_id" Intent extra. onCreate binds all
 * the views, then posts one request. The request sends flag "2" and the bid id as form parameters,
 * with the stored token in the query string. On recode "0000", doGetInfo fills each view from the
 * response's mod object. It turns numeric codes into fixed labels and converts time fields with
 * Utils.getStrTime. It also keeps bid_no for the feibiao button, which opens FeiBiaoReasonActivity
 * with both ids. Recode "1003" forces a return to login, and any other recode shows the server's
 * message.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BidDetail;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/*所有报价详情 */
public class OfferingDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView title_text;
    private LinearLayout back;
    private TextView bid_id;
    private TextView number;
    private TextView start_bid_time;
    private TextView end_bid_time;
    private TextView danger;
    private TextView price_mode;
    private TextView fk;
    private TextView contacts;
    private TextView contacts_phone;
    private TextView consignee_time;
    private TextView consignee_address;
    private TextView receipt_time;
    private TextView receipt_address;
    private TextView information;
    private TextView remark;
    private TextView staff;
    private TextView staff_phone;
    /**
     * Clickable view that opens FeiBiaoReasonActivity for this bid.
     */
    private TextView feibiao;
    /**
     * Bid id string from the Intent; the TextView bid_id only displays data.
     */
    private String bid_id1;
    /**
     * Filled only after a successful response, so a feibiao tap before then passes a null bid_no
     * extra.
     */
    private String bid_no;
    private TextView wuliu_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offering_details_activity);
        initView();
        initData();
        initEvent();
        // The request is sent after initView, so bid_id1 has already been read from the Intent.
        doGetInfo();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        back = (LinearLayout) findViewById(R.id.back);
        feibiao = (TextView) findViewById(R.id.feibiao);
        Intent intent = getIntent();
        bid_id1 = intent.getStringExtra("bid_id");
        bid_id = (TextView) findViewById(R.id.bid_id);
        number = (TextView) findViewById(R.id.number);
        start_bid_time = (TextView) findViewById(R.id.start_bid_time);
        end_bid_time = (TextView) findViewById(R.id.end_bid_time);
        danger = (TextView) findViewById(R.id.danger);
        wuliu_type = (TextView) findViewById(R.id.wuliu_type);
        price_mode = (TextView) findViewById(R.id.price_mode);
        fk = (TextView) findViewById(R.id.fk);
        contacts = (TextView) findViewById(R.id.contacts);
        contacts_phone = (TextView) findViewById(R.id.contacts_phone);
        consignee_time = (TextView) findViewById(R.id.consignee_time);
        consignee_address = (TextView) findViewById(R.id.consignee_address);
        receipt_time = (TextView) findViewById(R.id.receipt_time);
        receipt_address = (TextView) findViewById(R.id.receipt_address);
        information = (TextView) findViewById(R.id.information);
        remark = (TextView) findViewById(R.id.remark);
        staff = (TextView) findViewById(R.id.staff);
        staff_phone = (TextView) findViewById(R.id.staff_phone);

    }

    private void initData() {
        title_text.setText(R.string.jbz_details);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        feibiao.setOnClickListener(this);
    }

    // 请求所有报价的详情
    private void doGetInfo() {
        // The form body carries the bid id, while the token travels in the URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("flag", "2");
        params.put("bid_id", bid_id1);
        httpHelper.post("https://api.app.example/api/BidBase/GetPhoneBidInfo?token="
                       + PreferencesUtils.getString(getApplicationContext(),"token"), params,
                        new SpotsCallBack<BidDetail>(this) {

                            @Override
                            public void onSuccess(Response response, BidDetail bidDetail) {
                                if (bidDetail.getRecode().equals("0000")) {
                                    bid_id.setText(bidDetail.getMod().getNumber());
                                    number.setText(bidDetail.getMod().getBid_no());
                                    // Each time conversion has its own try, so one bad timestamp
                                    // blanks only that view and does not stop the fields after it.
                                    try {
                                        start_bid_time.setText(Utils
                                                .getStrTime(bidDetail.getMod().getStart_bid_time()));
                                        end_bid_time.setText(Utils.getStrTime(bidDetail.getMod()
                                                .getEnd_bid_time()));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        // "1" and "50" map to two specific labels, and every other
                                        // value, including an unknown one, gets the third label. A
                                        // null danger throws, is caught, and leaves the view as
                                        // laid out.
                                        if (bidDetail.getMod().getDanger().equals("1")) {
                                            danger.setText("普通");
                                        } else if (bidDetail.getMod().getDanger().equals("50")) {
                                            danger.setText("半危品");
                                        } else {
                                            danger.setText("危险品");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Unlike the neighbouring fields, wuliu_type is null-checked
                                    // rather than wrapped in try, so a null value shows the same
                                    // label as any value other than "1".
                                    if (bidDetail.getMod().getWuliu_type() != null &&
                                            bidDetail.getMod().getWuliu_type().equals("1")) {
                                        wuliu_type.setText("普通");
                                    } else {
                                        wuliu_type.setText("危险品");
                                    }

                                    try {
                                        // Only "1" gets the first label, and any other non-null
                                        // value gets the second.
                                        if (bidDetail.getMod().getPrice_mode().equals("1")) {
                                            price_mode.setText("含税");
                                        } else {
                                            price_mode.setText("不含税");
                                        }
                                    } catch (Exception e) {
                                    }

                                    try {
                                        // "1", "10" and "20" each have their own label, and every
                                        // other value falls to the last label. For example, "30"
                                        // shows the same text as "0".
                                        if (bidDetail.getMod().getFk().equals("1")) {
                                            fk.setText("企业付");
                                        } else if (bidDetail.getMod().getFk().equals("10")) {
                                            fk.setText("到付");
                                        } else if (bidDetail.getMod().getFk().equals("20")) {
                                            fk.setText("部分到付");
                                        } else {
                                            fk.setText("自定义");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // These setText calls are outside any try. If getMod()
                                    // returned null, the exception would escape here after the bid
                                    // id, number and time fields had been set.
                                    contacts.setText(bidDetail.getMod().getContacts());
                                    contacts_phone.setText(bidDetail.getMod().getContacts_phone());
                                    try {
                                        consignee_time.setText(Utils
                                                .getStrTime(bidDetail.getMod().getConsignee_time()));
                                    } catch (Exception e) {
                                    }

                                    consignee_address.setText(bidDetail.getMod()
                                            .getConsignee_address());
                                    try {
                                        receipt_time.setText((Utils.getStrTime(bidDetail.getMod()
                                                .getReceipt_time())));
                                    } catch (Exception e) {
                                    }

                                    receipt_address.setText(bidDetail.getMod().getReceipt_address
                                            ());

                                    information.setText(bidDetail.getMod().getInformation());
                                    remark.setText(bidDetail.getMod().getRemark());
                                    staff.setText(bidDetail.getMod().getStaff());
                                    staff_phone.setText(bidDetail.getMod().getStaff_phone());
                                    // Saved for the feibiao Intent; it is the same value shown in
                                    // the number view.
                                    bid_no = bidDetail.getMod().getBid_no();
                                } else if (bidDetail.getRecode().equals("1003")){
                                    PreferencesUtils.putString(OfferingDetailsActivity.this,"autologin","NO");
                                    Intent intent = new Intent(OfferingDetailsActivity.this,Login_Activtiy.class);
                                    startActivity(intent);
                                    finish();
                                    ToastUtils.show(OfferingDetailsActivity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                                }else {
                                    ToastUtils.show(OfferingDetailsActivity.this, bidDetail
                                            .getResmessage());
                                }
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {

                                // Failures show only "error", and every detail view keeps its
                                // layout text.
                                ToastUtils.show(OfferingDetailsActivity.this, "error");
                            }

                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the bid id from the Intent and the bid_no from the last successful response
            // to the reason screen.
            case R.id.feibiao:
                Intent intent = new Intent(OfferingDetailsActivity.this,
                        FeiBiaoReasonActivity.class);
                intent.putExtra("bid_id", bid_id1);
                intent.putExtra("bid_no", bid_no);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

}
