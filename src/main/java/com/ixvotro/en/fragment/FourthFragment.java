/*
 * Shows the account screen: the company name and logo from stored preferences, entries that open
 * other screens, a popup with a QR scan action, and a bottom sheet for logging out or closing the
 * app. A single onClick dispatches every tap by view id. A scan started from the popup returns
 * through onActivityResult, which stores the scanned webtoken and passes it to doSaoMa. isApiUrl
 * gates that value, so the stored token is posted to it only when it is an https URL on the API
 * host. Both popups share one popupWindow field, which each show method overwrites.
 */
package com.ixvotro.en.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.About_Qyb_Activity;
import com.ixvotro.en.AccountSafetyActivity;
import com.ixvotro.en.Common_Set_Activity;
import com.ixvotro.en.Company_Desc_Activity;
import com.ixvotro.en.Login_Activtiy;
import com.ixvotro.en.R;
import com.ixvotro.en.Search_Activity;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.BaseBean1;
import com.ixvotro.en.util.ImageUtils;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.RoundImageView;
import com.squareup.okhttp.Response;
import com.zxing.activity.CaptureActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class FourthFragment extends BaseFragment implements OnClickListener{

	View parentView;
	private RoundImageView logo_title;
	private TextView company_name;
	private ImageView search;
	private ImageView add;
	private PopupWindow popupWindow;
	private LinearLayout content;
	private TextView about_qyb;
	private TextView common_set;
	private TextView account_safety;
	private TextView company_info;
	private TextView quit;
	private String account;

	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated anew on every call with attachToRoot false, leaving the attaching
		// to the container, and initView reads the preferences again each time.
		parentView = inflater.inflate(R.layout.fourth_fragment, container,false);		
		initView(parentView);
		initEvent(parentView);
		return parentView;
	}

	private void initView(View parentView2) {
		logo_title=(RoundImageView) parentView2.findViewById(R.id.logo_title);
		company_name=(TextView) parentView2.findViewById(R.id.company_name);
		company_name.setText(PreferencesUtils.getString(getActivity(), "company_name"));
		search=(ImageView) parentView2.findViewById(R.id.search);
		add=(ImageView) parentView2.findViewById(R.id.add);
		about_qyb=(TextView) parentView2.findViewById(R.id.about_qyb);
		common_set=(TextView) parentView2.findViewById(R.id.common);
		account_safety=(TextView) parentView2.findViewById(R.id.account_safety);
		company_info=(TextView) parentView2.findViewById(R.id.company_info);
		quit=(TextView) parentView2.findViewById(R.id.quit);
		content=(LinearLayout) parentView2.findViewById(R.id.content);
		// acount is the preference key as written; doLogout reads the same key.
		account=PreferencesUtils.getString(getActivity(), "acount");
		try {
			// The logo is loaded only when the stored value is non-empty, and any failure while
			// loading is swallowed, leaving the image view as inflated.
			if (!PreferencesUtils.getString(getActivity(),
					"logo").equals("")) {
				ImageUtils.displayImage(
						PreferencesUtils.getString(getActivity(), "logo"),logo_title);
			}
		} catch (Exception e) {
		}
	}

	private void initEvent(View parentView2) {
		search.setOnClickListener(this);
		add.setOnClickListener(this);
		about_qyb.setOnClickListener(this);
		common_set.setOnClickListener(this);
		account_safety.setOnClickListener(this);
		company_info.setOnClickListener(this);
		quit.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK result is treated as a scan. The value
		// is read from the webtoken extra, and any exception from doSaoMa is swallowed.
		if (resultCode == Activity.RESULT_OK) {
			scanResult = data.getExtras().getString("webtoken");
			try {
				doSaoMa(); 
			} catch (Exception e) {
			}

		}
	}
	/**
	 * Written by onActivityResult and read by doSaoMa; holds the URL that the scan returned.
	 */
	private  String scanResult;
	/**
	 * Accepts only an https URL that has no user-info part and whose host equals api.app.example,
	 * ignoring case. Null or unparsable input returns false. An http scheme, a user part before an
	 * @, or a longer host that merely starts with the API host name also returns false.
	 */
	static boolean isApiUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			return "https".equalsIgnoreCase(scheme)
					&& uri.getRawUserInfo() == null
					&& "api.app.example".equalsIgnoreCase(uri.getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	private void doSaoMa(){
		// Nothing is posted unless the scanned URL passes isApiUrl, because the user's token
		// travels in the request body.
		if (!isApiUrl(scanResult)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PreferencesUtils.getString(getActivity(), "token"));
		// The scanned URL itself is the endpoint, and the reply's message is toasted whatever its
		// code.
		httpHelper.post(scanResult, params, new SpotsCallBack<BaseBean1>(getActivity()) {
			@Override
			public void onSuccess(Response response, BaseBean1 t) {
				if(t.getCode().equals("1")){
					ToastUtils.show(getActivity(), t.getMessage());
				}else{
					ToastUtils.show(getActivity(), t.getMessage());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				ToastUtils.show(getActivity(), "erro");
			}
		});
	}

	private void showPopWindow(View v){
		//创建弹出式菜单对象（最后一个参数true 获取焦点，默认为false）
		View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_add, null,false);
		TextView saoyisao=(TextView) popupWindow_view.findViewById(R.id.saoyisao);
		TextView view=(TextView) popupWindow_view.findViewById(R.id.erweima_card);
		// The last argument makes the popup focusable, so it takes input while it is shown; it
		// hangs below the tapped view.
		popupWindow = new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		popupWindow.showAsDropDown(v);
		saoyisao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// Uses request code 0; the scan result comes back through onActivityResult.
				startActivityForResult(intent, 0);
				popupWindow.dismiss();
			}
		});
		//为整个布局设置一个监听事件 
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//判断popWindow窗口是否在显示，然后如果显示就让它隐藏 
				//并将popWindow的引用赋值为空
				if (popupWindow!= null && popupWindow.isShowing()) { 
					popupWindow.dismiss(); 
					popupWindow= null; 
				} 

				// Returning false leaves the touch unconsumed, so it still reaches the views
				// inside the popup.
				return false;
			}
		});
	}
	
	private void showPopWindow1(View v){
		//创建弹出式菜单对象（最后一个参数true 获取焦点，默认为false）
		View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_quit, null,false);
		// A full-width sheet, shown at the bottom of the window that holds v.
		popupWindow = new PopupWindow(popupWindow_view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		TextView quit_account=(TextView) popupWindow_view.findViewById(R.id.quit_account);
		TextView close_qyb=(TextView) popupWindow_view.findViewById(R.id.close_qyb);
		TextView cancel=(TextView) popupWindow_view.findViewById(R.id.cancel);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		quit_account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogout();
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		close_qyb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// Ends the whole process with status 0 without making the logout request.
			System.exit(0);
			}
		});
		//为整个布局设置一个监听事件 
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//判断popWindow窗口是否在显示，然后如果显示就让它隐藏 
				//并将popWindow的引用赋值为空
				if (popupWindow!= null && popupWindow.isShowing()) { 
					popupWindow.dismiss(); 
					popupWindow= null; 
				} 

				return false;
			}
		});
	}
	/**
	 * Sends the stored account and token. Only recode "0000" clears autologin, opens the login
	 * screen and finishes the host activity; any other reply just has its message toasted.
	 */
	private void doLogout(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("account",PreferencesUtils.getString(getActivity(), "acount"));
		params.put("token",PreferencesUtils.getString(getActivity(), "token"));
		httpHelper.post("https://api.app.example/api/Account/PhoneLoginOut",
						params, new SpotsCallBack<BaseBean>(getActivity()) {
						@Override
						public void onSuccess(Response response, BaseBean li) {
							if(li.getRecode().equals("0000")){
								ToastUtils.show(getActivity(),li.getResmessage());
								Intent intent=new Intent(getActivity(), Login_Activtiy.class);
								PreferencesUtils.putString(getActivity(),"autologin", "NO");
								startActivity(intent);
								getActivity().finish();
							}else{
								ToastUtils.show(getActivity(),li.getResmessage());
							}
						}
						@Override
						public void onError(Response response, int code, Exception e) {
							ToastUtils.show(getActivity(), "error");
						}
					});
	}

	@Override
	public void onClick(View v) {
		// Every registered view routes here. add anchors the scan popup below itself, while quit
		// passes content to showPopWindow1, where it only locates the window for the bottom sheet.
		switch(v.getId()){
		case R.id.search:
            Intent intent=new Intent(getActivity(),Search_Activity.class);
            startActivity(intent);
		    break;
		case R.id.add:
			showPopWindow(add);
			break;
		case R.id.about_qyb:
			 Intent intent_b=new Intent(getActivity(),About_Qyb_Activity.class);
	            startActivity(intent_b);
			break;
		case R.id.common:
			 Intent intent_c=new Intent(getActivity(),Common_Set_Activity.class);
	            startActivity(intent_c);
			break;
		case R.id.account_safety:
			 Intent intent_d=new Intent(getActivity(),AccountSafetyActivity.class);
	            startActivity(intent_d);
			break;
		case R.id.company_info:
			 Intent intent_e=new Intent(getActivity(),Company_Desc_Activity.class);
	            startActivity(intent_e);
			break;
		case R.id.quit:
			showPopWindow1(content);
			break;
		default:
			break;
		}
	}
}
