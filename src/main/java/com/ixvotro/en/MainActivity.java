/*
 * Hosts four tab fragments in R.id.content, switched by four image buttons. setTabSelection resets
 * every button's background and hides each fragment that exists. It then adds the chosen fragment
 * on first use, tagged "0" to "3", or shows it again, and all of this happens in one transaction.
 * onCreate first looks the fragments up by those tags, so fragments the FragmentManager restored
 * after recreation are reused instead of added twice. A "tiaozhuan" broadcast jumps to tab 2, and
 * Back must be pressed twice within two seconds to exit.
 */
package com.ixvotro.en;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixvotro.en.fragment.FirstFragment;
import com.ixvotro.en.fragment.FourthFragment;
import com.ixvotro.en.fragment.SecondFragment;
import com.ixvotro.en.fragment.ThirdFragment;
import com.ixvotro.en.sys.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity1 implements View.OnClickListener {
	/**
	 * Starting at 0 means the first Back press always shows the toast, because the current time
	 * minus 0 is far above 2000.
	 */
	private long firstTime = 0;
	private RadioGroup mTabRg;
	private ImageView info_center,new_order,bill_manage,set;
	private FirstFragment firstFragment;
	private SecondFragment secondFragment;
	private ThirdFragment thirdFragment;
	private FourthFragment fourthFragment;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setBoardCast();
		initView();
		fragmentManger = getSupportFragmentManager();
		// These tags must match the ones used in setTabSelection's add calls. If they differ, a
		// recreated activity would stack duplicate fragments.
		firstFragment = (FirstFragment) fragmentManger.findFragmentByTag("0");
		secondFragment = (SecondFragment) fragmentManger.findFragmentByTag("1");
		thirdFragment = (ThirdFragment) fragmentManger.findFragmentByTag("2");
		fourthFragment = (FourthFragment) fragmentManger.findFragmentByTag("3");
		setTabSelection(0);
		
	}
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	        
	        
	    }
	
	
	private void initView() {
		info_center = (ImageView) findViewById(R.id.info_center);
		new_order = (ImageView) findViewById(R.id.new_order);
		bill_manage = (ImageView) findViewById(R.id.bill_manage);
		set = (ImageView) findViewById(R.id.set);
		info_center.setOnClickListener(this);
		new_order.setOnClickListener(this);
		bill_manage.setOnClickListener(this);
		set.setOnClickListener(this);
		
	}
	
	/**
	 * For an index outside 0 to 3, every button is reset and every fragment is hidden. The
	 * transaction then commits with nothing shown.
	 */
	private void setTabSelection(int index){
		clearSelection();
		FragmentTransaction transaction = fragmentManger.beginTransaction();
		hideFragment(transaction);
		switch (index) {
		case 0:
			info_center.setBackgroundResource(R.drawable.info_center);
			if(firstFragment == null){
				firstFragment = new FirstFragment();
				transaction.add(R.id.content, firstFragment, "0");
			}else{
				transaction.show(firstFragment);
			}
			break;
		case 1:
			new_order.setBackgroundResource(R.drawable.new_order);
			if(secondFragment == null){
				secondFragment = new SecondFragment();
				transaction.add(R.id.content, secondFragment, "1");
			}else{
				transaction.show(secondFragment);
			}
			break;
		case 2:
			bill_manage.setBackgroundResource(R.drawable.bill_manage);
			if(thirdFragment == null){
				thirdFragment = new ThirdFragment();
				transaction.add(R.id.content, thirdFragment, "2");
			}else{
				transaction.show(thirdFragment);
			}
			break;
		case 3:
			set.setBackgroundResource(R.drawable.set);
			if(fourthFragment == null){
				fourthFragment = new FourthFragment();
				transaction.add(R.id.content, fourthFragment, "3");
			}else{
				transaction.show(fourthFragment);
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss lets this run after the state is saved, for example when the
		// broadcast arrives while paused, without an IllegalStateException. The change may then be
		// lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The drawables ending in "1" are the unselected looks. The selected tab then overwrites its
	 * own button with the plain drawable.
	 */
	private void clearSelection() {
		info_center.setBackgroundResource(R.drawable.info_center1);
		new_order.setBackgroundResource(R.drawable.new_order1);
		bill_manage.setBackgroundResource(R.drawable.bill_manage1);
		set.setBackgroundResource(R.drawable.set1);
	}
	
	private void hideFragment(FragmentTransaction transaction){
		if (firstFragment != null) {
			transaction.hide(firstFragment);
		}
		if (secondFragment != null) {
			transaction.hide(secondFragment);
		}
		if (thirdFragment != null) {
			transaction.hide(thirdFragment);
		}
		if (fourthFragment != null) {
			transaction.hide(fourthFragment);
		}
	}
	
	// Back must be pressed twice within two seconds to exit
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Example: with firstTime 0, a press at 10000 ms gives a gap of 10000, which is over 2000,
		// so a toast shows and firstTime becomes 10000. A press at 11500 gives a gap of 1500, so
		// the app exits. A press at 13000 instead would give 3000 and toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(MainActivity.this, "再按一次就退出系统",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				// On exit, the application's exit runs before this activity finishes. The key
				// event then still falls through to super.onKeyUp.
				BaseApplication.getInstance().exit();
				super.finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_center:
			setTabSelection(0);
			break;
		case R.id.new_order:
			setTabSelection(1);
			break;
		case R.id.bill_manage:
			setTabSelection(2);
			break;
		case R.id.set:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Any broadcast with the "tiaozhuan" action switches to tab 2, using the same add-or-show path
	 * as a button press.
	 */
	private BroadcastReceiver mIDListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	setTabSelection(2);
        }
    };
    
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so the two calls must
     * stay paired.
     */
    private void setBoardCast() {
        IntentFilter f = new IntentFilter();
        f.addAction("tiaozhuan");
        registerReceiver(mIDListener, f);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mIDListener);
    }

}
