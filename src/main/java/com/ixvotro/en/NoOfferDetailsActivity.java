/*
 * Shows the details of one bid the user has not yet offered on. The screen reads the "bid_id"
 * extra and posts it with flag "1" to the bid-info endpoint. The success callback fills each
 * TextView from the returned record and keeps its bid number. Tapping feibiao passes both the bid
 * id and that kept bid number on to FeiBiaoReasonActivity. A response code of "1003" turns off
 * auto-login and sends the user back to the login screen.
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
 * 未投标详细页面
 */
public class NoOfferDetailsActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout back;
	/**
	 * Of these views, only feibiao takes clicks; the rest are display-only and are filled by the
	 * doGetInfo callback.
	 */
	private TextView title_text, bid_id, number, start_bid_time, end_bid_time,
			danger, wuliu_type, price_mode, fk, contacts, contacts_phone,
			consignee_time, consignee_address, receipt_time, receipt_address,
			information, remark, staff, staff_phone, feibiao;

	/**
	 * Holds the caller's "bid_id" extra, or null if the extra was left out; it is used both in the
	 * request and in the feibiao intent.
	 */
	private String bid_id1;
	/**
	 * Set only when the response returns "0000", so it stays null until the request succeeds.
	 */
	private String bid_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_offer_details_activity);
		initView();
		initData();
		initEvent();
		// doGetInfo has to run after initView, because its callback writes into the views found
		// there and it reads bid_id1, which is set there.
		doGetInfo();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		feibiao = (TextView) findViewById(R.id.feibiao);
		bid_id1 = getIntent().getStringExtra("bid_id");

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
		title_text.setText(R.string.dkb_details);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		feibiao.setOnClickListener(this);
	}

	/**
	 * 获取标单
	 */
	private void doGetInfo() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "1");
		params.put("bid_id", bid_id1);

		httpHelper
				.post("https://api.freight.example/api/BidBase/GetPhoneBidInfo?token="
						+ PreferencesUtils.getString(
								getApplicationContext(), "token"), params,
						new SpotsCallBack<BidDetail>(this) {
							@Override
							public void onSuccess(Response response,
									BidDetail t) {
								// "0000" fills the screen, "1003" means the account was logged in
								// elsewhere, and any other code shows the server's message.
								if (t.getRecode().equals("0000")) {
									// The view named bid_id shows the record's number, and the
									// view named number shows its bid_no.
									bid_id.setText(t.getMod().getNumber());
									number.setText(t.getMod().getBid_no());

									// Each try/catch leaves its view unchanged when a value
									// throws, for example a null or unparsable time, so the
									// remaining fields still get filled.
									try {
										start_bid_time.setText(Utils
												.getStrTime(t.getMod()
														.getStart_bid_time()));
										end_bid_time.setText(Utils
												.getStrTime(t.getMod()
														.getEnd_bid_time()));
									} catch (Exception e) {
									}

									try {
										// The danger code maps as follows: "1" shows ordinary,
										// "50" shows semi-dangerous, and any other value shows
										// dangerous; a null code throws inside the try and leaves
										// the view blank.
										if (t.getMod().getDanger()
												.equals("1")) {
											danger.setText("普通");
										} else if (t.getMod().getDanger()
												.equals("50")) {
											danger.setText("半危品");
										} else {
											danger.setText("危险品");
										}
									} catch (Exception e) {
									}

									// This field is null-checked instead of wrapped in try, so a
									// null or any value other than "1" shows dangerous.
									if (t.getMod().getWuliu_type() != null
											&& t.getMod().getWuliu_type()
													.equals("1")) {
										wuliu_type.setText("普通");
									} else {
										wuliu_type.setText("危险品");
									}

									try {
										// A price_mode of "1" shows tax included; any other
										// non-null value shows tax excluded.
										if (t.getMod().getPrice_mode()
												.equals("1")) {
											price_mode.setText("含税");
										} else {
											price_mode.setText("不含税");
										}

									} catch (Exception e) {
									}

									try {
										// The payer code maps as follows: "1" is company pays,
										// "10" is pay on delivery, "20" is partly on delivery, and
										// anything else is custom.
										if (t.getMod().getFk().equals("1")) {
											fk.setText("企业付");
										} else if (t.getMod().getFk()
												.equals("10")) {
											fk.setText("到付");
										} else if (t.getMod().getFk()
												.equals("20")) {
											fk.setText("部分到付");
										} else {
											fk.setText("自定义");
										}

									} catch (Exception e) {
									}

									contacts.setText(t.getMod().getContacts());
									contacts_phone.setText(t.getMod()
											.getContacts_phone());

									try {
										consignee_time.setText(Utils
												.getStrTime(t.getMod()
														.getConsignee_time()));
									} catch (Exception e) {
									}

									consignee_address.setText(t.getMod()
											.getConsignee_address());
									try {
										receipt_time.setText(Utils
												.getStrTime(t.getMod()
														.getReceipt_time()));
									} catch (Exception e) {
									}

									receipt_address.setText(t.getMod()
											.getReceipt_address());
									information.setText(t.getMod()
											.getInformation());
									remark.setText(t.getMod().getRemark());
									staff.setText(t.getMod().getStaff());
									staff_phone.setText(t.getMod()
											.getStaff_phone());
									// Stored so onClick can forward it to the abandon-bid screen.
									bid_no = t.getMod().getBid_no();
								} else if (t.getRecode().equals("1003")) {
									// Auto-login is cleared before the login screen opens, and
									// finish removes this screen from the back stack.
									PreferencesUtils.putString(
											NoOfferDetailsActivity.this,
											"autologin", "NO");
									Intent intent = new Intent(
											NoOfferDetailsActivity.this,
											Login_Activtiy.class);
									startActivity(intent);
									finish();
									ToastUtils
											.show(NoOfferDetailsActivity.this,
													"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
								} else {
									ToastUtils.show(
											NoOfferDetailsActivity.this,
											t.getResmessage());
								}
							}

							@Override
							public void onError(Response response, int code,
									Exception e) {
								// Any transport or parse failure only shows a generic toast, and
								// the detail views stay empty.
								ToastUtils.show(
										NoOfferDetailsActivity.this, "error");
							}
						});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feibiao:
			Intent intent = new Intent(NoOfferDetailsActivity.this,
					FeiBiaoReasonActivity.class);
			intent.putExtra("bid_id", bid_id1);
			// If feibiao is tapped before a successful response, this extra is null.
			intent.putExtra("bid_no", bid_no);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}
}
