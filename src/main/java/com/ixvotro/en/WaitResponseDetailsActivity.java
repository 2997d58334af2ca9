/*
 * A detail screen that only navigates: back closes it, confirm_request opens
 * ConfirmRequestActivity, and close_request opens Close_YunDan_Activity. It loads no data and
 * passes no extras to either screen; initData only sets the title from a string resource.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WaitResponseDetailsActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TextView title_text;
    private LinearLayout back;
    private TextView confirm_request;
    private TextView close_request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_response_details_activity);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title_text=(TextView)findViewById(R.id.title_text);
        back=(LinearLayout) findViewById(R.id.back);
        confirm_request=(TextView)findViewById(R.id.confirm_request);
        close_request=(TextView)findViewById(R.id.close_request);
    }

    private void initData() {
        title_text.setText(R.string.dhd_details);
    }
    
    private void initEvent() {
        back.setOnClickListener(this);
        confirm_request.setOnClickListener(this);
        close_request.setOnClickListener(this);

    }

    /**
     * Only the back view calls finish(), so this screen stays in the back stack under whichever
     * screen it launches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.confirm_request:
                Intent intent = new Intent(this, ConfirmRequestActivity.class);
                startActivity(intent);
                break;
            case R.id.close_request:
                Intent intent1 = new Intent(this, Close_YunDan_Activity.class);
                startActivity(intent1);
                break;
        }
    }
}
