/*
 * Robolectric tests that drive the app screen by screen through AppHost's step strings, where each
 * step is a kind and a view id with an optional value, separated by semicolons. Data is set up in
 * two ways: through the app's own screens (publish, toSettlement, payTheBill, scrap), or directly
 * over the API and the /stub hooks (bid, bills, notices, offers, clock moves, armed failures). The
 * api helper reads the token that the last login stored, so each test logs in before any API
 * setup. The row helpers treat adapter position 0 as the pull-to-refresh header, so the first data
 * row is 1. The static settledBid shares one settled bill between tests, and one test clears it.
 */
package com.ixvotro.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvotro.en.bean.BidList;
import com.ixvotro.en.bean.NoticeList;
import com.ixvotro.en.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest extends AppHost {

    /**
     * Steps through the intro's jump1 button to the login form and submits it. It asserts nothing
     * itself, so a failed login shows up only when a later step misses its view.
     */
    private void login(String account, String password) {
        launch();
        steps("click:jump1;text:tel=" + account + ";text:password=" + password + ";click:login");
    }

    /** Publishes a bid through the publish tab; open: bidding opens now (server time) for 10 minutes, else a month ago (failed). */
    private void publish(String number, boolean open) {
        // Each picker opened here is closed with select_time_sure at its preset value, and kb_time
        // leaves the bidding-start picker open for the branch below.
        steps("click:new_order;click:qh_time;click:select_time_sure;click:end_city;click:select_time_sure;text:end_address=浦东大道1号;"
                + "click:sh_time;click:select_time_sure;click:kb_time");
        if (open) {
            // The clock reply is JSON holding "now" as a quoted count of epoch seconds. The regex
            // keeps only those digits.
            long now = Long.parseLong(hook("/stub/clock").replaceAll("(?s).*\"now\":\"(\\d+)\".*", "$1"));
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(now), ZoneId.systemDefault());
            // The wheels take zero-based indices: the year counts from 1900, and month and day are
            // one less than their calendar values. Month 3, day 5 selects rows 2 and 4. Hour and
            // minute are used as they are.
            steps("wheel:biu_select_tiem_year=" + (t.getYear() - 1900) + ";wheel:biu_select_tiem_month=" + (t.getMonthValue() - 1)
                    + ";wheel:biu_select_tiem_day=" + (t.getDayOfMonth() - 1) + ";wheel:biu_select_tiem_hour=" + t.getHour()
                    + ";wheel:biu_select_tiem_min=" + t.getMinute());
        }
        // The number typed here is the key that open, rowOf and the tests later match against the
        // rows' bid_id text.
        steps("click:select_time_sure;text:information=五金配件10箱;text:number=" + number + ";click:finish");
    }

    /** Opens the row of a list whose bid_id view shows that number (the bids' own number). */
    private void open(String listId, String number) {
        // rowOf throws an AssertionError when no row shows the number, so a bid missing from the
        // list fails here.
        steps("row:" + listId + "=" + rowOf(listId, "bid_id", number));
    }

    /** Takes a new bid through the app from publishing to an unsettled bill: 德邦物流 offers 3200, is chosen, picks up, 200 compensation. */
    private String toSettlement(String number) {
        // Bidding opens at the server's now and, as publish documents, lasts 10 minutes, so the
        // clock move below closes it.
        publish(number, true);
        steps("click:bill_manage;click:tabs/0;swipe:nooffer_item_listview=down");
        ListView list = view("nooffer_item_listview");
        // The row from rowOf is a position in the header-wrapped adapter, so getItem returns this
        // bid's bean, which gives the server's bid_id. The method returns that id, not the typed
        // number.
        String bid = ((BidList.Datamod) list.getAdapter().getItem(rowOf("nooffer_item_listview", "bid_id", number))).getBid_id();
        // A company offer placed straight through the stub hook while bidding is still open.
        hook("/stub/offer?bid_id=" + bid + "&company=2001&price=3200");
        // Moving the clock 600 seconds ends the 10-minute bidding, so the bid can then be opened
        // from tab 2 to choose its company.
        hook("/stub/clock?plus=600");
        steps("click:tabs/2;swipe:nooffer_item_listview=down");
        open("nooffer_item_listview", number);
        steps("click:choose_company;row:company_listview=1;click:choose");   // the waybill lists show the newest first
        // Row 1 is the newest waybill, which is the one just chosen. Picking the goods up here
        // moves it on to tab 4.
        steps("click:tabs/3;swipe:nooffer_item_listview=down;row:nooffer_item_listview=1;click:already_get_goods");
        // Tab 4 confirms receipt with the first transport and goods reasons and 200 as
        // compensation, then finishes, leaving an unsettled bill.
        steps("click:tabs/4;swipe:nooffer_item_listview=down;row:nooffer_item_listview=1;click:confirm_request;click:transport_condition;"
                + "row:reason_listview=0/reason_item;click:goods_condition;row:reason_listview=0/reason_item;text:edit_text=200;click:finish");
        return bid;
    }

    private void payTheBill() {
        // Pays row 1 of tab 5, so it expects the bill to pay to be the newest one there.
        steps("click:bill_manage;click:tabs/5;swipe:nooffer_item_listview=down;row:nooffer_item_listview=1;click:pay;click:confirm");
        assertEquals("结算成功", toast());
    }

    /**
     * The server bid_id of the bill built by settledBill. Null means none has been built yet, and
     * the test that fills the history lists sets it back to null.
     */
    private static String settledBid;

    /** A bid that the app took through to a settled bill (made once for the class). */
    private String settledBill() {
        // Only the first caller pays the cost of building the bill. Later callers reuse the id.
        if (settledBid == null) {
            settledBid = toSettlement("SB-1");
            payTheBill();
        }
        return settledBid;
    }

    private void scrap(String number) {
        // Opens the bid from tab 0 and scraps it with the first reason from the list. The success
        // toast is asserted.
        steps("click:bill_manage;click:tabs/0;swipe:nooffer_item_listview=down");
        open("nooffer_item_listview", number);
        steps("click:feibiao;click:reason;row:reason_listview=0/reason_item;click:finish");
        assertEquals("废标成功", toast());
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The rows of a list (without the pull-to-refresh header and the load-more footer). */
    private int rows(String listId) {
        ListView l = view(listId);
        // The adapter's count includes the header and footer views. For example, 10 bids plus one
        // header and one footer give 12, and 10 is returned.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** A view in a list's row (the pull-to-refresh lists count their header as row 0). */
    @SuppressWarnings("unchecked")
    private <V extends View> V inRow(String listId, int pos, String id) {
        ListView l = view(listId);
        // Builds a fresh row view (the convertView is null) from the adapter, so the result is the
        // binding for that position and not a view on screen. The id name is resolved in the app's
        // package.
        return (V) l.getAdapter().getView(pos, null, l).findViewById(l.getResources().getIdentifier(id, "id", "com.ixvotro.en"));
    }

    private String rowText(String listId, int pos, String id) {
        return ((TextView) inRow(listId, pos, id)).getText().toString();
    }

    private int rowOf(String listId, String id, String text) {
        // Scans from 1 because position 0 is the header. It returns the first match, which is an
        // adapter position usable with the row: step.
        for (int i = 1; i <= rows(listId); i++) if (rowText(listId, i, id).equals(text)) return i;
        throw new AssertionError("no row " + text + " in " + listId);
    }

    private static String toast() {
        // Returns null when no toast has been shown since the last reset, which is what lets
        // assertNull check that nothing was reported.
        return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Whether the notices list shows a notice of that title (an emptied list is hidden). */
    private boolean noticeListed(String title) {
        // A hidden list counts as listing nothing, whatever its adapter still holds.
        if (!current().findViewById(R.id.notice_listview).isShown()) return false;
        for (int i = 1; i <= rows("notice_listview"); i++) if (rowText("notice_listview", i, "info").equals(title)) return true;
        return false;
    }

    private static String session(String url) {
        // The greedy pattern strips everything up to the last '?', so the weblogin hook gets the
        // same query parameters that the scanned URL carries.
        return hook("/stub/weblogin?" + url.replaceAll(".*\\?", ""));
    }

    /** A call of the app's API on the stand-in, with the logged-in account's token. */
    private static String api(String path, String query) {
        // The token is read at call time, so it always belongs to the most recent login.
        return hook("/api/" + path + "?token=" + PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token") + "&" + query);
    }

    private static String field(String json, String key) {
        // Takes the last occurrence of the key, and only when its value is a quoted string. If
        // nothing matches, the whole JSON comes back unchanged. For example, {"now":"1000"} gives
        // "1000".
        return json.replaceAll("(?s).*\"" + key + "\":\"([^\"]*)\".*", "$1");
    }

    /** Adds a bid through the API whose bidding runs from..to seconds from the stand-in's now; its bid_id. */
    private static String bid(String number, long from, long to) {
        long now = Long.parseLong(field(hook("/stub/clock"), "now"));
        // Bidding bounds are relative to the stub's clock. With now at 1000, from -60 and to 300
        // send 940 and 1300. A negative "to" gives a bid whose bidding has already closed.
        return field(api("BidBase/addbidbase", "number=" + number + "&start_bid_time=" + (now + from) + "&end_bid_time=" + (now + to)), "bid_id");
    }

    /** Eleven bids (prefix1 the oldest) taken through the API to a paid bill: 德邦物流 chosen, picked up, receipted, paid. */
    private static void bills(String prefix) {
        String[] ids = new String[11], offers = new String[11];
        for (int i = 0; i < 11; i++) {
            // Each bid opens a minute ago and closes in five minutes, so the offer below still
            // lands inside its bidding window.
            ids[i] = bid(prefix + (i + 1), -60, 300);
            offers[i] = field(hook("/stub/offer?bid_id=" + ids[i] + "&company=2001&price=3200"), "bid_wl_id");
        }
        // One move of 600 seconds passes the end of all eleven bids, so every bid can have its
        // offer chosen.
        hook("/stub/clock?plus=600");
        for (int i = 0; i < 11; i++) {
            api("BidPrice/ChoiceBidPrice", "bid_id=" + ids[i] + "&bid_wl_id=" + offers[i]);
            // The load_no from the bid's info is needed by both the pick-up call and the receipt
            // call.
            String load = "load_no=" + field(api("BidBase/GetBidInfo", "bid_id=" + ids[i]), "load_no") + "&bid_id=" + ids[i];
            api("BidLoad/BillPick", load);
            api("BidLoad/PickBack", load + "&transport_status=1&goods_status=1");
            // Reads the bid info again after the receipt to get the report_id, then puts that
            // report through OperationReport.
            api("ReportBase/OperationReport", "ids=" + field(api("BidBase/GetBidInfo", "bid_id=" + ids[i]), "report_id"));
        }
    }

    /** Whether a pull-to-refresh list still shows the spinner of its header (refresh) or footer (load-more). */
    private boolean spinning(String listId, int bar) {
        // The bar argument is the id of the header's or the footer's progress bar.
        return ((View) view(listId)).findViewById(bar).getVisibility() == View.VISIBLE;
    }

    /** Pulls a list up or down (scrolling to that end first) until a toast shows or its rows change. */
    private void pull(String listId, String way) {
        // Clears old toasts so that the loop stops only on a toast from this pull.
        ShadowToast.reset();
        int rows = rows(listId);
        // Makes at most 8 swipes, so a list that never reacts leaves the loop without an error.
        // Callers assert the result.
        for (int i = 0; i < 8 && toast() == null && rows(listId) == rows; i++) steps("swipe:" + listId + "=" + way);
    }

    @Test
    public void searchFromTheHeadersFindsBidsByNumberWithTheirMarks() {
        login("13800138000", "abc123");
        // S1-F is published with bidding already past, so it has failed. S1-X is opened and then
        // scrapped.
        publish("S1-F", false);
        publish("S1-X", true);
        scrap("S1-X");
        steps("click:info_center;click:search;click:rb2;text:search_key=S1-;enter:search_key");
        // Both bids match the "S1-" key, and the newest, S1-X, comes first.
        assertEquals(2, rows("nooffer_item_listview"));
        assertEquals("S1-X", rowText("nooffer_item_listview", 1, "bid_id"));
        ImageView scrapped = inRow("nooffer_item_listview", 1, "mark"), failed = inRow("nooffer_item_listview", 2, "mark");
        // A scrapped bid carries fb_mark and a failed one carries lb_mark.
        assertEquals(R.drawable.fb_mark, shadowOf(scrapped.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.lb_mark, shadowOf(failed.getDrawable()).getCreatedFromResId());
        steps("text:search_key=S1-NONE;enter:search_key");
        assertEquals(0, rows("nooffer_item_listview"));
        for (String tab : new String[]{"bill_manage", "set"}) {
            // "back" leaves the search screen before the next header's search button is tapped.
            steps("back;click:" + tab + ";click:search");
            assertEquals(Search_Activity.class, current().getClass());
        }
    }

    @Test
    public void historyListsShowTheirBidsAndOpenTheirDetails() {
        login("13800138000", "abc123");
        // Puts SB-1 into both history lists.
        settledBill();
        publish("H2-L", true);
        publish("H2-X", true);
        scrap("H2-X");
        hook("/stub/clock?plus=600");   // H2-L's bidding closes without an offer: it has failed
        // Each entry gives the tile, the title the list screen shows, and the bid number it must
        // list.
        String[][] lists = {{"history_order", "历史运单", "SB-1"}, {"history_bd", "历史标单", "SB-1"}, {"liubiao", "流标", "H2-L"},
                {"feibiao", "废标", "H2-X"}};
        for (String[] l : lists) {
            // Pulls the list down so that it refreshes before its rows are read.
            steps("click:info_center;click:" + l[0] + ";swipe:liubiao_item_listview=down");
            assertEquals(l[1], text("title_text"));
            open("liubiao_item_listview", l[2]);
            // A detail screen's title is its list's title with 详情 added.
            assertEquals(l[1] + "详情", text("title_text"));
            assertEquals(l[2], text("bid_id"));
            assertEquals("五金配件10箱", text("information"));
            // The first back leaves the detail screen and the second leaves the list.
            steps("back;back");
        }
    }

    @Test
    public void billListsShowCompanyNumberPricesAndOpenTheirDetails() {
        login("13800138000", "abc123");
        toSettlement("B3-1");
        String[][] lists = {{"nopaybill", "未结账单"}, {"payed_bill", "已结账单"}};
        for (String[] l : lists) {
            // Pays only before the paid list is checked, so the unpaid list is checked while the
            // bill is still open.
            if (l[0].equals("payed_bill")) payTheBill();
            steps("click:info_center;click:" + l[0]);
            assertEquals(l[1], text("title_text"));
            int row = rowOf("liubiao_item_listview", "number", "B3-1");
            assertEquals("德邦物流", rowText("liubiao_item_listview", row, "company_name"));
            assertEquals("广东省深圳市南山区", rowText("liubiao_item_listview", row, "start_city_name"));
            // The total is the winning price less the compensation: 3200 - 200 = 3000.
            assertEquals("3000", rowText("liubiao_item_listview", row, "total_price"));
            assertEquals("3200", rowText("liubiao_item_listview", row, "win_price"));
            assertEquals("200", rowText("liubiao_item_listview", row, "peichang"));
            // Only the paid list is checked for a time, in the form yyyy-MM-dd HH:mm.
            if (l[0].equals("payed_bill")) assertTrue(rowText("liubiao_item_listview", row, "time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            steps("row:liubiao_item_listview=" + row);
            assertEquals(l[1] + "详情", text("title_text"));
            assertEquals("B3-1", text("bid_id"));
            steps("back;back");
        }
    }

    @Test
    public void noticesShowTheirKindsAndOpenDetailsWhereTheyCanBeDeleted() {
        // Notices are seeded before login. The assertions below show type 10 as 系统 and type 20 as
        // 企业.
        hook("/stub/notice?type=10&account=13800138000&title=N4-sys&content=maintenance");
        hook("/stub/notice?type=20&account=13800138000&title=N4-co&content=welcome");
        login("13800138000", "abc123");
        steps("click:notices");
        assertEquals("企业", rowText("notice_listview", rowOf("notice_listview", "info", "N4-co"), "kind"));
        int sys = rowOf("notice_listview", "info", "N4-sys");
        assertEquals("系统", rowText("notice_listview", sys, "kind"));
        // The step taps the row's info view, which opens that notice's detail screen.
        steps("row:notice_listview=" + sys + "/info");
        assertEquals("N4-sys", text("title"));
        assertEquals("maintenance", text("content"));
        assertTrue(text("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Deleting from the detail screen goes back to the notices list and shows the delete
        // toast.
        steps("click:delete");
        assertEquals(NoticesActivity.class, current().getClass());
        assertEquals("删除成功", toast());
        assertTrue(noticeListed("N4-co") && !noticeListed("N4-sys"));
    }

    @Test
    public void dataReportEntriesAreNotOpenYet() {
        login("13800138000", "abc123");
        steps("click:data_statistics");
        assertEquals("数据报表", text("title_text"));
        for (String entry : new String[]{"tongji", "paiming"}) {
            // Clears the toasts before each click so that each entry's own toast is the one
            // checked.
            ShadowToast.reset();
            steps("click:" + entry);
            assertEquals("尚未开通，敬请期待", toast());
        }
    }

    @Test
    public void webLoginByQrCodeFromTheThreeHeaders() {
        login("13800138000", "abc123");
        for (String tab : new String[]{"info_center", "bill_manage", "set"}) {
            // Each header gets a fresh login URL, so one header's confirmed session cannot pass
            // for another's.
            String url = hook("/stub/weblogin").trim();
            // The first scan uses an http: URL, and the session must stay unconfirmed.
            steps("click:" + tab + ";click:add;click:saoyisao;text:et_qr_string=" + url.replace("https:", "http:") + ";click:return_scan_result");
            assertTrue(session(url).contains("\"confirmed\":\"0\""));   // the token goes over https only
            steps("click:add;click:saoyisao;text:et_qr_string=" + url + ";click:return_scan_result");
            assertEquals("网页登录成功", toast());
            assertTrue(session(url).contains("\"confirmed\":\"1\",\"account\":\"13800138000\""));
        }
    }

    @Test
    public void screensNothingStartsShowWhatTheyRead() {
        login("13800138000", "abc123");
        // Starts the detail screen directly with the extras it reads, without going through a
        // list.
        Intent bill = new Intent().putExtra("bid_id", settledBill()).putExtra("title_time", "未结账单详情");
        Activity a = Robolectric.buildActivity(NoPayedDetailsActivity.class, bill).setup().get();
        // Lets the screen's load finish before its fields are read.
        settle();
        String[][] shown = {{"title_text", "未结账单详情"}, {"bid_id", "SB-1"}, {"wuliu_name", "德邦物流"}, {"price", "3200"},
                {"damage", "200"}, {"bill_price", "3000"}, {"transport_status", "一切正常"}, {"goods_status", "无损坏"}};
        for (String[] f : shown) assertEquals(f[1], ((TextView) a.findViewById(a.getResources().getIdentifier(f[0], "id", "com.ixvotro.en"))).getText().toString());
        // The paid-bill and scrapped-bid detail screens get empty intents, so the titles checked
        // below do not depend on any extra.
        a = Robolectric.buildActivity(PayedBillDetailsActivity.class, new Intent()).setup().get();
        assertEquals("已结账单详情", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        a = Robolectric.buildActivity(FeiBiaoDetailsActivity.class, new Intent()).setup().get();
        assertEquals("废标详情", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void listsWithoutItemsShowTheirEmptyHint() {
        login("13900139000", "xyz789");   // an account with no bids, bills or notices
        for (String tile : new String[]{"history_order", "history_bd", "liubiao", "feibiao", "nopaybill", "payed_bill", "notices"}) {
            steps("click:" + tile);
            // The tile's name is the assertion message, so a failure names the screen.
            assertTrue(tile, view("tixing").isShown());
            steps("back");
        }
    }

    @Test
    public void aListOfMoreThanAPageLoadsTheRestWhenPulledUp() {
        login("13800138000", "abc123");
        // Eleven failed bids make a first page of 10 and a second page of 1.
        for (int i = 1; i <= 11; i++) publish("P6-" + i, false);   // bidding opened a month ago: failed at once
        steps("click:info_center;click:liubiao");
        assertEquals(10, rows("liubiao_item_listview"));
        for (int i = 0; i < 8 && rows("liubiao_item_listview") == 10; i++) steps("swipe:liubiao_item_listview=up");   // to the end, and on
        assertTrue(rows("liubiao_item_listview") > 10);
        // P6-1 is the oldest bid, so being found shows that the second page was appended.
        rowOf("liubiao_item_listview", "bid_id", "P6-1");
        ListView list = view("liubiao_item_listview");
        // A page shorter than 10 ends load-more, so the footer is hidden.
        assertFalse(list.findViewById(R.id.xlistview_footer_content).isShown());   // the short last page ends load-more
        for (int i = 0; i < 8 && rows("liubiao_item_listview") > 10; i++) steps("swipe:liubiao_item_listview=down");   // to the top, and on
        // A refresh shows only the first page again.
        assertEquals(10, rows("liubiao_item_listview"));
    }

    @Test
    public void aDeletedNoticeIsGoneFromTheNextList() {
        hook("/stub/notice?type=20&account=13800138000&title=N9-gone&content=x");
        login("13800138000", "abc123");
        steps("click:notices");
        // Taps the row's own delete view, without opening the notice.
        steps("row:notice_listview=" + rowOf("notice_listview", "info", "N9-gone") + "/delete");
        assertEquals("删除成功", toast());
        assertFalse(noticeListed("N9-gone"));
        // Reopens the list so that it is loaded from the server again.
        steps("back;click:notices");
        assertFalse(noticeListed("N9-gone"));
    }

    @Test
    public void aCancelledScanSendsNothing() {
        login("13800138000", "abc123");
        ShadowToast.reset();
        String url = hook("/stub/weblogin").trim();
        steps("click:add;click:saoyisao;text:et_qr_string=" + url + ";click:btn_cancel_scan");
        // Cancelling the scan returns to the main screen with no toast and leaves the session
        // unconfirmed.
        assertEquals(MainActivity.class, current().getClass());
        assertNull(toast());
        assertTrue(session(url).contains("\"confirmed\":\"0\""));
    }

    @Test
    public void listsStopTheirSpinnerAndKeepTheirPageWhenALoadFails() {
        login("13800138000", "abc123");
        // Eleven paid bills give the histories and the paid list a second page, and the eleven LL
        // bids, whose bidding closed an hour ago, give the failed list one.
        bills("LP-");
        for (int i = 1; i <= 11; i++) bid("LL-" + i, -7200, -3600);   // failed
        // Each entry gives the tile, the API path made to fail, the row view holding the number,
        // and the number's prefix.
        String[][] lists = {{"history_order", "bidload/getpagelist", "bid_id", "LP-"}, {"history_bd", "bidbase/getbilllist", "bid_id", "LP-"},
                {"payed_bill", "reportbase/getpagelist", "number", "LP-"}, {"liubiao", "bidbase/getbilllist", "bid_id", "LL-"}};
        for (String[] l : lists) {
            steps("click:" + l[0]);
            // Arms one failure for the list's path, which the next load-more takes.
            hook("/stub/fail?path=" + l[1]);
            pull("liubiao_item_listview", "up");
            assertEquals("error", toast());
            assertFalse(l[0], spinning("liubiao_item_listview", R.id.xlistview_footer_progressbar));
            // Loads again, this time without a failure.
            pull("liubiao_item_listview", "up");
            assertTrue(l[0], rows("liubiao_item_listview") > 10);
            // Row 11 is the first row of page 2, which holds the oldest bid. This shows that the
            // failed load did not advance the page counter.
            assertEquals(l[0], l[3] + "1", rowText("liubiao_item_listview", 11, l[2]));   // the second page, not the third
            hook("/stub/fail?path=" + l[1]);
            // This time the failure hits the refresh, and the header's spinner must stop as well.
            pull("liubiao_item_listview", "down");
            assertEquals("error", toast());
            assertFalse(l[0], spinning("liubiao_item_listview", R.id.xlistview_header_progressbar));
            if (l[0].equals("liubiao")) {   // its detail screen asks for no list of its own
                hook("/stub/fail?path=bidbase/getbilllist");
                ShadowToast.reset();
                steps("row:liubiao_item_listview=1");
                assertEquals("流标详情", text("title_text"));
                // LL-11 is the newest failed bid, so it is row 1.
                assertEquals("LL-11", text("bid_id"));
                assertNull(toast());
                api("BidBase/GetBillList", "del_flag=20");   // takes the armed failure if nothing did
                steps("back");
            }
            steps("back");
        }
        settledBid = null;   // the histories' first pages now hold this test's bills: a later test settles its bill anew
    }

    @Test
    public void noticesPageOnAndADeleteShowsTheFirstPageAgain() throws Exception {
        // Twelve notices make a full page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++) hook("/stub/notice?type=20&account=13800138000&title=N10-" + i + "&content=x");
        login("13800138000", "abc123");
        steps("click:notices");
        hook("/stub/fail?path=companynotice/getpagelist");
        // The first load-more fails. The second, below, loads page 2.
        pull("notice_listview", "up");
        assertEquals("error", toast());
        assertFalse(spinning("notice_listview", R.id.xlistview_footer_progressbar));
        pull("notice_listview", "up");
        Set<String> titles = new HashSet<>();
        // Every title must be new to the set, so no row is shown twice after the failed load is
        // retried.
        for (int i = 1; i <= rows("notice_listview"); i++) assertTrue(titles.add(rowText("notice_listview", i, "info")));
        assertEquals("N10-1", rowText("notice_listview", 12, "info"));
        // Deletes row 1, which is N10-12, the newest notice.
        steps("row:notice_listview=1/delete");
        assertEquals("删除成功", toast());
        // After the delete the list holds only the first page again, which now begins with N10-11.
        assertEquals(10, rows("notice_listview"));
        assertEquals("N10-11", rowText("notice_listview", 1, "info"));
        pull("notice_listview", "up");
        // Eleven notices remain, so the second page holds one row, N10-1.
        assertEquals("N10-1", rowText("notice_listview", 11, "info"));
        NoticeList page = new Gson().fromJson(api("CompanyNotice/GetPageList", "page=1&pagesize=10"), NoticeList.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the parsed bean through Java serialization, which throws unless NoticeList
        // and the objects it holds are Serializable.
        new ObjectOutputStream(bytes).writeObject(page);
        page = (NoticeList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("N10-11", page.getMod().getItems().get(0).getTitle());
    }

    @Test
    public void searchKeepsItsKeywordOverPagesAndANewSearchStartsAtTheFirstPage() {
        login("13800138000", "abc123");
        // Ten bids whose bidding is still open, and one that has already failed.
        for (int i = 1; i <= 10; i++) bid("Q11-" + i, -60, 3600);
        bid("Q11-11", -7200, -3600);   // failed: marked
        steps("click:info_center;click:search;text:search_key=Q11-;enter:search_key");
        ListView list = view("nooffer_item_listview");
        // Row 1 is Q11-11, the newest bid, and it is the failed one.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.mark).getVisibility());
        // Passing the used row as convertView checks that the adapter hides the mark again, and
        // does not keep it from the earlier bid.
        row = list.getAdapter().getView(2, row, list);   // the row reused for an unmarked bid, as the list scrolls
        assertEquals(View.GONE, row.findViewById(R.id.mark).getVisibility());
        hook("/stub/fail?path=bidbase/bidquery");
        pull("nooffer_item_listview", "up");
        assertEquals("error", toast());
        assertFalse(spinning("nooffer_item_listview", R.id.xlistview_footer_progressbar));
        pull("nooffer_item_listview", "up");
        // The second page is loaded under the same keyword, so all 11 bids are listed.
        assertEquals(11, rows("nooffer_item_listview"));
        assertEquals("Q11-1", rowText("nooffer_item_listview", 11, "bid_id"));
        steps("text:search_key=Q11-1;enter:search_key");
        // "Q11-1" matches Q11-1, Q11-10 and Q11-11, and the new search starts again from the first
        // page.
        assertEquals(3, rows("nooffer_item_listview"));
        steps("swipe:nooffer_item_listview=down");
        // A refresh keeps the current keyword, so the count stays at 3.
        assertEquals(3, rows("nooffer_item_listview"));
    }
}
