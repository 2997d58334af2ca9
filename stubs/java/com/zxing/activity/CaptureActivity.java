package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR scanner, which is a device: this screen scans nothing.
 * The text a QR code would hold is typed into the field; 确定 returns it the way a
 * successful scan does (RESULT_OK with the extra "webtoken"), 取消 or back returns
 * RESULT_CANCELED. The screen is built in code, no layout file.
 */
public class CaptureActivity extends Activity {

	private EditText scanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		scanText = new EditText(this);
		scanText.setHint("二维码内容");
		layout.addView(scanText);

		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("webtoken", scanText.getText().toString()));
				finish();
			}
		});
		layout.addView(ok);

		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		layout.addView(cancel);

		setContentView(layout);
	}
}
