/*
 * Lists three locally built TestData entries, all with the same fixed label, in a plain ListView;
 * nothing is fetched from the network. onViewCreated fills testData and passes it to showList,
 * which creates a new adapter each time it runs. Tapping a row opens WaitResponseDetailsActivity
 * without any extras.
 */
package com.ixvotro.en.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvotro.en.R;
import com.ixvotro.en.WaitResponseDetailsActivity;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.TestData;

import java.util.ArrayList;
import java.util.List;

public class SixFragment extends BaseFragment {
	
	private CommonPosAdapter commonAdapter;
	private List<TestData> testData = new ArrayList<TestData>();
	private ListView wait_response_listview;
	View parentView;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is inflated anew on every call with attachToRoot false, so unlike the other
        // list fragments no detaching from an old parent is needed.
        parentView = inflater.inflate(R.layout.six_fragment, container, false);
        initView(parentView);
        
        return parentView;
    }
	private void initView(View parentView) {
		wait_response_listview = (ListView)parentView.findViewById(R.id.wait_response_item_listview);
		
	}
	/**
	 * Appends three entries to the field each time it runs, so the list grows by three whenever
	 * onViewCreated repeats on this instance.
	 */
	private void initTestData() {
        TestData first = new TestData("德邦物流");
        testData.add(first);
        TestData second = new TestData("德邦物流");
        testData.add(second);
        TestData third = new TestData("德邦物流");
        testData.add(third);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTestData();
        showList(testData);
    }
    private void showList(final List<TestData> homeList){

		commonAdapter = new CommonPosAdapter<TestData>(getActivity(), homeList,
				R.layout.wait_response_item_layout) {
			@Override
			public void convertPos(ViewHolder helper,
					TestData item, int position) {
				// The company_name text is filled from the entry's getTime value.
				helper.setText(R.id.company_name, item.getTime());
				// Even positions use order_bg and odd positions order_bg1.
				if (position%2==0) {
					helper.getView(R.id.wait_response_item).setBackgroundResource(R.drawable.order_bg);
				} else {
					helper.getView(R.id.wait_response_item).setBackgroundResource(R.drawable.order_bg1);
				}
				helper.getView(R.id.wait_response_item).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(getActivity(),WaitResponseDetailsActivity.class);
						startActivity(intent);
						
					}
				});
				

			}

		};
		wait_response_listview.setAdapter(commonAdapter);

	}

}
