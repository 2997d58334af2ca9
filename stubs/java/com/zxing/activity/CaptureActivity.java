package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixvotro.en.R;

/**
 * Stand-in for the camera QR scanner, which is a device: this screen (layout camera) scans nothing.
 * The text a QR code would hold is typed into the field; 确定 returns it the way a
 * successful scan does (RESULT_OK with the extra "webtoken"), 取消 or back returns
 * RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	private EditText scanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		scanText = (EditText) findViewById(R.id.et_qr_string);
		findViewById(R.id.return_scan_result).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("webtoken", scanText.getText().toString()));
				finish();
			}
		});
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
