/*
 * Shows one notice and lets the user delete it. onCreate binds the views, then reads two ids from
 * the launching Intent: "notice_id" is used to fetch the notice and "id" is used to delete it.
 * Each request carries the "token" stored in preferences. Both callbacks treat recode "0000" as
 * success, and recode "1003" clears autologin and sends the user to the login screen. Any other
 * recode shows the server's message. A successful delete sends a "notice_del" broadcast and closes
 * the screen.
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
import com.ixvotro.en.bean.NoticeDetail;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.squareup.okhttp.Response;

public class Notices_Details_Activity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView title_text;
	private LinearLayout back;
	private TextView title;
	private TextView time;
	private TextView content;
	private TextView delete;
	/**
	 * Id sent to the delete endpoint; it comes from the "id" Intent extra, not the one used to
	 * load the notice.
	 */
	private String id;
	/**
	 * Id sent to the notice-detail endpoint; it comes from the "notice_id" Intent extra.
	 */
	private String notice_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notices_details_activity);
		initView();
		initData();
		initEvent();
		// Runs last so the title, time and content views are already bound when the response
		// arrives.
		doGetInfo();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		// 通知的ID
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		notice_id = intent.getStringExtra("notice_id");
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		delete = (TextView) findViewById(R.id.delete);
	}

	private void initData() {
		title_text.setText(R.string.gg_details);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	// 请求公告详情的数据
	private void doGetInfo() {
		// The notice id is passed through Uri.encode so characters such as '&' or spaces cannot
		// break the query string.
		httpHelper.get("https://api.app.example/api/notice/get?token="
						+ PreferencesUtils.getString(getApplicationContext(),"token") + "&id=" + Uri.encode(notice_id),
						new SpotsCallBack<NoticeDetail>(this) {

							@Override
							public void onSuccess(Response response,
									NoticeDetail noticeDetail) {
								if (noticeDetail.getRecode().equals("0000")) {
									// If the mod object or a field is missing, the exception is
									// swallowed and the remaining views keep their layout text.
									try {
										title.setText((noticeDetail.getMod()
												.getTitle()));
										content.setText((noticeDetail.getMod()
												.getContent()));
										time.setText((noticeDetail.getMod()
												.getRelease_time()));
									} catch (Exception e) {

									}
								}else if (noticeDetail.getRecode().equals("1003")){
                                    // Recode "1003" turns off autologin, opens the login screen
                                    // and finishes this one; the toast still shows after finish.
                                    PreferencesUtils.putString(Notices_Details_Activity.this,"autologin","NO");
                                    Intent intent = new Intent(Notices_Details_Activity.this,Login_Activtiy.class);
                                    startActivity(intent);
                                    finish();
                                    ToastUtils.show(Notices_Details_Activity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                                }
								else {
									ToastUtils.show(Notices_Details_Activity.this, noticeDetail
											.getResmessage());
								}
							}

							@Override
							public void onError(Response response, int code,
									Exception e) {

								// Network or parse failures show only a generic "error" toast; the
								// notice views stay unfilled.
								ToastUtils.show(Notices_Details_Activity.this,
										"error");
							}

						});
	}

	// 删除通知的请求
	private void doDEL() {
		// Deletion sends id, not notice_id, to a different endpoint.
		httpHelper.get("https://api.app.example/api/CompanyNotice/DeleteNotice?token="
						+ PreferencesUtils.getString(getApplicationContext(),"token") + "&id=" + Uri.encode(id),
						new SpotsCallBack<BaseBean>(this) {


							@Override
							public void onSuccess(Response response,
									BaseBean Bean) {
								if (Bean.getRecode().equals("0000")) {
									ToastUtils.show(Notices_Details_Activity.this,Bean.getResmessage());
                                    // Any receiver registered for the "notice_del" action hears
                                    // about the deletion before this screen closes.
                                    Intent intent=new Intent("notice_del");
                                    sendBroadcast(intent);
									finish();
								} else if (Bean.getRecode().equals("1003")){
                                    PreferencesUtils.putString(Notices_Details_Activity.this,"autologin","NO");
                                    Intent intent = new Intent(Notices_Details_Activity.this,Login_Activtiy.class);
                                    startActivity(intent);
                                    finish();
                                    ToastUtils.show(Notices_Details_Activity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                                }
                                else {
									ToastUtils.show(Notices_Details_Activity.this,Bean.getResmessage());
								}
							}

							@Override
							public void onError(Response response, int code,
									Exception e) {
								ToastUtils.show(Notices_Details_Activity.this,
										"error");
							}

						});
	}

	@Override
	public void onClick(View v) {
		// Delete fires at once, with no confirmation step; back just closes the screen.
		switch (v.getId()) {
		case R.id.delete:
			doDEL();

			break;

		case R.id.back:
			finish();
			break;
		}
	}
}
