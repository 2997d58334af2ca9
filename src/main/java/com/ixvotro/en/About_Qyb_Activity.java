/*
 * Shows an about screen where each of the four entries answers a tap with the same toast, which
 * says the feature is not yet available, and the back area closes the screen. onCreate inflates
 * the layout, looks up the views, sets the title and then hands every clickable view to this
 * activity's own onClick.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotro.en.util.ToastUtils;

public class About_Qyb_Activity extends BaseFragmentActivity implements View.OnClickListener
{
    private TextView title_text;
    private LinearLayout back;
    private TextView system_message,function_desc,help,find_new;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_qyb_activity);
        initView();
        initData();
        initEvent();
    }

    /**
     * This must run after setContentView, because findViewById searches the inflated layout and
     * returns null before it exists.
     */
    private void initView() {
        title_text=(TextView) findViewById(R.id.title_text);
        back=(LinearLayout) findViewById(R.id.back);
        system_message=(TextView) findViewById(R.id.system_message);
        function_desc=(TextView) findViewById(R.id.function_desc);
        help=(TextView) findViewById(R.id.help);
        find_new=(TextView) findViewById(R.id.find_new);
    }

    private void initData() {
        title_text.setText(R.string.about_qyb);
    }

    /**
     * All five views share one listener, this activity, and onClick tells them apart by view id.
     */
    private void initEvent() {
        back.setOnClickListener(this);
        system_message.setOnClickListener(this);
        function_desc.setOnClickListener(this);
        help.setOnClickListener(this);
        find_new.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no case here falls through the switch, and the tap does nothing.
        switch (v.getId()){
            case R.id.find_new:
                ToastUtils.show(this,"尚未开通，敬请期待");
                break;
            case R.id.help:
                ToastUtils.show(this,"尚未开通，敬请期待");
                break;
            case R.id.function_desc:
                ToastUtils.show(this,"尚未开通，敬请期待");
                break;
            case R.id.system_message:
                ToastUtils.show(this,"尚未开通，敬请期待");
                break;
            case R.id.back:
                finish();
                break;

        }
    }
}
