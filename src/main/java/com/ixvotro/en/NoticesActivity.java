/*
 * Shows a paged list of notices, ten per page, in a pull-to-refresh, load-more XListView.
 * doGetInfo posts the page number and size. Its reply either hides the list and shows an
 * empty-state prompt, or passes the items to showList, which creates the adapter once and merges
 * later pages into the shared list field. Refresh resets the page to 1 and nulls the list, so the
 * next showList replaces rather than appends. Each row opens a details screen or deletes its
 * notice through doDEL, which refreshes on success; a "notice_del" broadcast also triggers a
 * refresh while the activity is alive.
 */
package com.ixvotro.en;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.NoticeList;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.XListView;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticesActivity extends BaseFragmentActivity implements View.OnClickListener,XListView.IXListViewListener{

    private     TextView title_text;
    private     LinearLayout back;
    private     XListView notice_listview;
    private     CommonPosAdapter commonAdapter;
    /**
     * Request tags passed to doGetInfo and seen again in its callbacks to decide whether to stop
     * the refresh or the load-more indicator and whether to reset the list.
     */
    private static final int    REFRESH= 100;
    private static final int    MORE=101;
    /**
     * Item count of the last non-empty page; showList reads it to decide whether another page may
     * exist.
     */
    private int     size;

    private     LinearLayout    tixing;

    /**
     * Id of the row whose delete button was tapped; it must be set before doDEL runs, since doDEL
     * reads it.
     */
    private String  id;
    /**
     * One-based page number of the most recent request.
     */
    private int     page=1;
    /**
     * Items accumulated across pages; null or empty means the next page replaces the contents
     * instead of appending.
     */
    private List<NoticeList.Items>    list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notices_activity);
        // The receiver registered here is removed in onDestroy; the two calls must stay paired.
        setBoardCast();
        initView();
        initData();
        initEvent();
        doGetInfo(page,REFRESH);
    }

    private void initView(){
        title_text=(TextView)findViewById(R.id.title_text);
        back=(LinearLayout)findViewById(R.id.back);
        notice_listview=(XListView)findViewById(R.id.notice_listview);
        notice_listview.setXListViewListener(this);
        // Load-more starts enabled; the callback and showList turn it off once a page returns
        // fewer than ten items.
        notice_listview.setPullLoadEnable(true);
        notice_listview.setPullRefreshEnable(true);

        tixing=(LinearLayout)findViewById(R.id.tixing);
        // Tapping the empty-state prompt reloads from page 1.
        tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

    }

    private void initData(){
        title_text.setText(R.string.gg);
    }

    private void initEvent(){
        back.setOnClickListener(this);
    }

    private void showList(List<NoticeList.Items> homeList){
        // The first call builds the adapter on homeList and keeps that same list in list; later
        // calls only merge into list and notify the adapter.
        if (commonAdapter==null){
            list=homeList;
            commonAdapter=new CommonPosAdapter<NoticeList.Items>(this,homeList,R.layout.notice_item_layout) {
                @Override
                public void convertPos(ViewHolder helper, final NoticeList.Items item, final int position) {
                    helper.setText(R.id.date,item.getRelease_time());
                    helper.setText(R.id.info,item.getTitle());
                    // Notice type "10" gets the first label and background pair; any other type
                    // gets the second.
                    if (item.getNotice_type().equals("10")){
                        helper.setText(R.id.kind,"系统");
                        helper.getView(R.id.date).setBackgroundResource(R.drawable.date_bg);
                        helper.getView(R.id.kind).setBackgroundResource(R.drawable.kind_bg);
                    }else{
                        helper.setText(R.id.kind,"企业");
                        helper.getView(R.id.date).setBackgroundResource(R.drawable.date_bg1);
                        helper.getView(R.id.kind).setBackgroundResource(R.drawable.kind_bg1);
                    }
                    helper.getView(R.id.info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(NoticesActivity.this,Notices_Details_Activity.class);
                            intent.putExtra("id",item.getId());
                            intent.putExtra("notice_id",item.getNotice_id());
                            startActivity(intent);
                        }
                    });
                    // The tapped row's id is stored in the field first, because doDEL takes no
                    // argument.
                    helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            id=item.getId();
                            doDEL();
                        }
                    });
                }
            };
            notice_listview.setAdapter(commonAdapter);
        }else {
            // Example: list holds 10 items and page 2 returns 4, so 14 items go to onDateChange;
            // after a refresh list is null, so the 4 would simply become the list.
            if (list==null||list.size()==0){
                list=homeList;
            }else {
                for (int i=0;i<homeList.size();i++){
                    list.add(homeList.get(i));
                }
            }
            commonAdapter.onDateChange(list);
        }

        // Example: a page of 4 means no further page, so load-more is disabled; a full page of 10
        // keeps it on.
        if (size<10){
            notice_listview.setPullLoadEnable(false);
        }else {
            notice_listview.setPullLoadEnable(true);
        }
    }

    private void doGetInfo(final int page, final int tag){
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        // Page size is fixed at 10, matching the size<10 checks used to detect the last page.
        params.put("pagesize","10");
        httpHelper.post("https://api.freight.example/api/CompanyNotice/GetPageList?token="+ PreferencesUtils.getString(getApplicationContext(),"token"), params,new SpotsCallBack<NoticeList>(this) {
            @Override
            public void onSuccess(Response response, NoticeList li) {
                if (li.getRecode().equals("0000")){
                    // No payload on page 1 clears the list and shows the prompt; on a later page
                    // it only disables load-more.
                    if (li.getMod()==null){
                        if (page==1){
                            list=null;
                            notice_listview.stopRefresh();
                            notice_listview.setVisibility(View.GONE);
                            tixing.setVisibility(View.VISIBLE);
                            return;
                        }else {
                            notice_listview.setPullLoadEnable(false);
                            return;
                        }
                    }
                    // A total of "0" swaps in the prompt; on refresh the list is also reset so
                    // stale items do not return.
                    if (li.getMod().getTotalNum().equals("0")){
                        tixing.setVisibility(View.VISIBLE);
                        notice_listview.setVisibility(View.GONE);
                        if (tag==REFRESH){
                            list=null;
                            notice_listview.stopRefresh();
                        }
                    }else {
                        // size is stored before showList, which reads it.
                        size=li.getMod().getItems().size();
                        if (size<10){
                            notice_listview.setPullLoadEnable(false);
                        }
                        if (tag==MORE){
                            notice_listview.stopLoadMore();
                        }else if (tag==REFRESH){
                            // Nulling list here makes showList replace the old items with this
                            // first page.
                            list=null;
                            notice_listview.stopRefresh();
                        }
                        tixing.setVisibility(View.GONE);
                        notice_listview.setVisibility(View.VISIBLE);
                        showList(li.getMod().getItems());
                    }


                }else if (li.getRecode().equals("1001")){
                    // Code "1001" shows the prompt and stops both indicators, whichever one
                    // started the request.
                    tixing.setVisibility(View.VISIBLE);
                    notice_listview.setVisibility(View.GONE);
                    notice_listview.stopRefresh();
                    notice_listview.stopLoadMore();
                }else if (li.getRecode().equals("1003")){
                    PreferencesUtils.putString(NoticesActivity.this, "autologin", "NO");
                    Intent intent = new Intent(NoticesActivity.this, Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                    ToastUtils.show(NoticesActivity.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                }else {
                    ToastUtils.show(NoticesActivity.this,li.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.show(NoticesActivity.this,"error");
                // The page parameter shadows the field, so the field is named explicitly;
                // onLoadMore already incremented it, and rolling back means a failed page 3 leaves
                // the field at 2, so the next load-more asks for 3 again.
                if (tag==MORE){
                    NoticesActivity.this.page=page-1;
                    notice_listview.stopLoadMore();
                }else {
                    notice_listview.stopRefresh();
                }
            }
        });
    }

    private void doDEL(){
        // The id is percent-escaped with Uri.encode so it stays one query value.
        httpHelper.get("https://api.freight.example/api/CompanyNotice/DeleteNotice?token="+ PreferencesUtils.getString(getApplicationContext(),"token")+"&id="+Uri.encode(id), new SpotsCallBack<BaseBean>(this) {
            @Override
            public void onSuccess(Response response, BaseBean li) {
                if (li.getRecode().equals("0000")){
                    ToastUtils.show(NoticesActivity.this,"删除成功");
                    // After a successful delete the list is reloaded from page 1.
                    onRefresh();
                }else {
                    ToastUtils.show(NoticesActivity.this,li.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.show(NoticesActivity.this,"error");
            }
        });
    }



    @Override
    public void onRefresh() {
        page=1;
        doGetInfo(page,REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Load-more is re-enabled before the request; the reply turns it off again if this page is
        // short.
        notice_listview.setPullLoadEnable(true);
        page++;
        doGetInfo(page,MORE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void setBoardCast(){
        IntentFilter f = new IntentFilter();
        f.addAction("notice_del");
        registerReceiver(mIDListener, f);
    }



    /**
     * Any broadcast with the "notice_del" action reloads the list from page 1.
     */
    private BroadcastReceiver mIDListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in setBoardCast.
        unregisterReceiver(mIDListener);
    }


}
