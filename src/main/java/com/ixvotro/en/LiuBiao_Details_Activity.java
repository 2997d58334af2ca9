/*
 * Shows the details of one bid. The bid id and the title come from the launching intent, the title
 * is set at once, and one post requests the bid's info with the stored token. On code "0000", each
 * field of the returned model is copied into its text view, and coded values for danger, transport
 * type, price mode and payment are turned into fixed labels. Code "1003" sends the user to login,
 * and any other code shows the server's message. Both list screens open it with their own title
 * text.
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

/**
 * 流标
 */
public class LiuBiao_Details_Activity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout back;
	private TextView title_text;
	private TextView staff_phone;
	private TextView staff;
	private TextView remark;
	private TextView information;
	private TextView receipt_address;
	private TextView receipt_time;
	private TextView consignee_address;
	private TextView consignee_time;
	private TextView contacts_phone;
	private TextView contacts;
	private TextView fk;
	private TextView price_mode;
	private TextView wuliu_type;
	private TextView danger;
	private TextView end_bid_time;
	private TextView start_bid_time;
	private TextView number;
	private TextView bid_id;
	/**
	 * Bid id taken from the intent extra "bid_id" and sent as the request's only parameter.
	 */
	private String bid_id1;
	/**
	 * Title taken from the intent extra "title_time", which each list screen fills in differently.
	 */
	private String title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liubiao_details_activity);
		initView();
		initData();
		initEvent();
		doGetInfo();
	}

	/**
	 * Reads both intent extras before the views are looked up, so that initData and doGetInfo find
	 * them already set.
	 */
	private void initView() {
		this.bid_id1 = getIntent().getStringExtra("bid_id");
		this.title_name = getIntent().getStringExtra("title_time");
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.back = (LinearLayout) findViewById(R.id.back);
		this.bid_id = (TextView) findViewById(R.id.bid_id);
		this.number = (TextView) findViewById(R.id.number);
		this.start_bid_time = (TextView) findViewById(R.id.start_bid_time);
		this.end_bid_time = (TextView) findViewById(R.id.end_bid_time);
		this.danger = (TextView) findViewById(R.id.danger);
		this.wuliu_type = (TextView) findViewById(R.id.wuliu_type);
		this.price_mode = (TextView) findViewById(R.id.price_mode);
		this.fk = (TextView) findViewById(R.id.fk);
		this.contacts = (TextView) findViewById(R.id.contacts);
		this.contacts_phone = (TextView) findViewById(R.id.contacts_phone);
		this.consignee_time = (TextView) findViewById(R.id.consignee_time);
		this.consignee_address = (TextView) findViewById(R.id.consignee_address);
		this.receipt_time = (TextView) findViewById(R.id.receipt_time);
		this.receipt_address = (TextView) findViewById(R.id.receipt_address);
		this.information = (TextView) findViewById(R.id.information);
		this.remark = (TextView) findViewById(R.id.remark);
		this.staff = (TextView) findViewById(R.id.staff);
		this.staff_phone = (TextView) findViewById(R.id.staff_phone);
	}

	private void initData() {
		this.title_text.setText(title_name);
	}

	private void initEvent() {
		this.back.setOnClickListener(this);
	}

	private void doGetInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid_id", bid_id1);
		httpHelper.post("https://api.logistics.example/api/BidBase/GetBidInfo?token=" + PreferencesUtils.getString(getApplicationContext(), "token"), params,
				new SpotsCallBack<BidDetail>(this) {

					@Override
					public void onSuccess(Response response, BidDetail detail) {
						// Only code "0000" fills the views. The fields below are read from
						// getMod() on each access.
						if (detail.getRecode().equals("0000")) {
							bid_id.setText(detail.getMod().getNumber());
							number.setText(detail.getMod().getBid_no());
							// If either time fails to convert, both catches leave that text view
							// as it was and let the remaining fields still fill.
							try {
								start_bid_time.setText(Utils.getStrTime(detail.getMod().getStart_bid_time()));
								end_bid_time.setText(Utils.getStrTime(detail.getMod().getEnd_bid_time()));
							} catch (Exception e) {
							}
							try {
								// "1" and "50" each map to their own label, and any other value
								// gets the third label. If the value is null, the catch leaves the
								// view unchanged.
								if (detail.getMod().getDanger().equals("1")) {
									danger.setText("普通");
								} else if (detail.getMod().getDanger().equals("50")) {
									danger.setText("半危品");
								} else {
									danger.setText("危险品");
								}
							} catch (Exception e) {
							}
							// Unlike the other coded fields, null is checked explicitly here, so a
							// missing value shows the second label instead of nothing.
							if (detail.getMod().getWuliu_type() != null && detail.getMod().getWuliu_type().equals("1")) {
								wuliu_type.setText("普通");
							} else {
								wuliu_type.setText("危险品");
							}
							try {
								// Only "1" gives the first label. Every other non-null value gives
								// the second.
								if (detail.getMod().getPrice_mode().equals("1")) {
									price_mode.setText("含税");
								} else {
									price_mode.setText("不含税");
								}
							} catch (Exception e) {
							}
							try {
								// "1", "10" and "20" each have their own label, and any other
								// value falls through to the last one.
								if (detail.getMod().getFk().equals("1")) {
									fk.setText("企业付");
								} else if (detail.getMod().getFk().equals("10")) {
									fk.setText("到付");
								} else if (detail.getMod().getFk().equals("20")) {
									fk.setText("部分到付");
								} else {
									fk.setText("自定义");
								}
							} catch (Exception e) {
							}
							contacts.setText(detail.getMod().getContacts());
							contacts_phone.setText(detail.getMod().getContacts_phone());
							// Each time is converted in its own try, so a failure on the consignee
							// time does not block the receipt time.
							try {
								consignee_time.setText(Utils.getStrTime(detail.getMod().getConsignee_time()));
							} catch (Exception e) {
							}
							consignee_address.setText(detail.getMod().getConsignee_address());
							try {
								receipt_time.setText(Utils.getStrTime(detail.getMod().getReceipt_time()));
							} catch (Exception e) {
							}
							receipt_address.setText(detail.getMod().getReceipt_address());
							information.setText(detail.getMod().getInformation());
							remark.setText(detail.getMod().getRemark());
							staff.setText(detail.getMod().getStaff());
							staff_phone.setText(detail.getMod().getStaff_phone());
						} else if (detail.getRecode().equals("1003")) {
							PreferencesUtils.putString(LiuBiao_Details_Activity.this, "autologin", "NO");
							Intent intent = new Intent(LiuBiao_Details_Activity.this, Login_Activtiy.class);
							LiuBiao_Details_Activity.this.startActivity(intent);
							LiuBiao_Details_Activity.this.finish();
							ToastUtils.show(LiuBiao_Details_Activity.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
						} else {
							ToastUtils.show(LiuBiao_Details_Activity.this, detail.getResmessage());
						}
					}

					@Override
					public void onError(Response response, int code, Exception e) {
						// A failed request shows a short message and leaves every field empty.
						ToastUtils.show(LiuBiao_Details_Activity.this, "error");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
