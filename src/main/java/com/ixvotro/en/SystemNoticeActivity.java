/*
 * Shows a fixed list of three notices built locally by initTestData, one row per entry, with the
 * date taken from getTime. Tapping a row opens UpdateInfoActivity with a fixed "title" extra.
 * onCreate has to fill testData before showList binds it to a new adapter.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.TestData;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private TextView title_text;
	private LinearLayout back;
	private CommonPosAdapter commonAdapter;
	/**
	 * Created when the object is made, so initTestData can add to it directly.
	 */
	private List<TestData> testData = new ArrayList<TestData>();
	private ListView system_notice_listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_notice_activity);
		initView();
		initData();
		initEvent();
		// Runs after initView because showList needs the list view, and before showList so the
		// adapter receives the three entries.
		initTestData();
		showList(testData);		
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		system_notice_listview = (ListView) findViewById(R.id.system_notice_listview);		
	}

	private void initData() {
		title_text.setText(R.string.system_message);
	}

	private void initEvent() {
		back.setOnClickListener(this);
	}
	
	private void initTestData(){
		TestData txt1 = new TestData("11月11号");
		testData.add(txt1);
		TestData txt2 = new TestData("11月12号");
		testData.add(txt2);
		TestData txt3 = new TestData("11月13号");
		testData.add(txt3);		
	}
	
	private void showList(final List<TestData> homeList) {
		commonAdapter = new CommonPosAdapter<TestData>(this, homeList,
				R.layout.system_notice_item_layout) {

			@Override
			public void convertPos(ViewHolder helper, TestData item,
					int position) {

				helper.setText(R.id.date,item.getTime());
				
				// A new listener is set each time a row is bound; every row opens the same screen
				// with the same title, whatever its position.
				helper.getView(R.id.notice_layout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SystemNoticeActivity.this,UpdateInfoActivity.class);
						intent.putExtra("title", "速运通企业端app1.0.1主要更新");
						startActivity(intent);
					}
				});
			}
		};
		system_notice_listview.setAdapter(commonAdapter);
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen; the view ids have no other action.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
