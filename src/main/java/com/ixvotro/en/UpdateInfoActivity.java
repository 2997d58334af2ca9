/*
 * Shows an edit-information screen. Its header uses a fixed string resource, and its text_title
 * view shows the "title" Intent extra. The back view finishes the activity, and no other input is
 * handled.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 修改信息
 */
public class UpdateInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView title_text,text_title;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_info_avtivity);
        initView();
        initData();
        initEvent();
    }
    private void initView(){

        title_text= (TextView) findViewById(R.id.title_text);
        back= (LinearLayout) findViewById(R.id.back);
        // A missing "title" extra gives null, which setText in initData shows as empty text.
        title=getIntent().getStringExtra("title");
        text_title= (TextView) findViewById(R.id.text_title);



    }
    private void initData(){

        title_text.setText(R.string.update_info);
        text_title.setText(title);


    }
    private void initEvent(){
        back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }

    }
}
