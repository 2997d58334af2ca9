/*
 * Runs an intro screen with swipeable pages in a SwitchLayout and a row of indicator dots in a
 * LinearLayout. The dot for the current page is disabled and all the others are enabled. Tapping a
 * dot snaps to its page, and a page change reports its index through onViewChange. Both paths move
 * the disabled dot through setCurPoint. Each of the three jump views opens Login_Activtiy and
 * closes this screen.
 */
package com.ixvotro.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotro.en.view.OnViewChangeListener;
import com.ixvotro.en.view.SwitchLayout;

public class SwitchActivity extends Activity implements View.OnClickListener{
	SwitchLayout switchLayout;
	LinearLayout linearLayout;
	ImageView[] mImageView;
	int mViewCount;
	int mCurSel;
	private TextView jump1;
	private TextView jump2;
	private ImageView jump_btn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_activity);

		initView();
		initEvent();
	}
	private void initView(){
		switchLayout = (SwitchLayout)findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout)findViewById(R.id.linerLayoutID);
		jump1=(TextView)findViewById(R.id.jump1);
		jump2=(TextView)findViewById(R.id.jump2);
		jump_btn=(ImageView)findViewById(R.id.lijitiyan);
		// One dot per page: the first mViewCount children of linearLayout are cast to ImageView,
		// so that layout has to hold at least that many.
		mViewCount = switchLayout.getChildCount();
		mImageView = new ImageView[mViewCount];
		for(int i = 0;i<mViewCount;i++){
			mImageView[i] = (ImageView)linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			// The tag stores the page index that MOnClickListener reads back when the dot is
			// tapped.
			mImageView[i].setTag(i);
		}
		mCurSel = 0;
		mImageView[mCurSel].setEnabled(false);	

		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}
	private void initEvent(){
		jump1.setOnClickListener(this);
		jump2.setOnClickListener(this);
		jump_btn.setOnClickListener(this);
	}
	
	private void setCurPoint(int pos){
		// Ignores indexes out of range and the page already selected; with 3 pages, pos 3 or -1
		// changes nothing.
		if(pos < 0 || pos > mViewCount -1 || mCurSel == pos){
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[pos].setEnabled(false);

		mCurSel = pos;
	}
	private class MOnViewChangeListener implements OnViewChangeListener{

		@Override
		public void onViewChange(int view) {
			System.out.println("view:--"+view);
			if(view < 0){
				return;
			}
			if(mCurSel == view){

				return;
			}
			// An index past the last page closes the screen; setCurPoint then ignores that index
			// because it is out of range.
			if(view > mViewCount -1){
				System.out.println("finish activity");
				finish();
			}
			setCurPoint(view);
			
		}

	}

	private class MOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reads the index that initView set as the dot's tag.
			int pos = (Integer) v.getTag();
			System.out.println("pos:--"+pos);
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
			
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jump1:
			Intent intent1=new Intent(SwitchActivity.this,Login_Activtiy.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.jump2:
			Intent intent2=new Intent(SwitchActivity.this,Login_Activtiy.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.lijitiyan:
			Intent intent3=new Intent(SwitchActivity.this,Login_Activtiy.class);
			startActivity(intent3);
			finish();
			break;
		default:
			break;
		}
		
	}

}
