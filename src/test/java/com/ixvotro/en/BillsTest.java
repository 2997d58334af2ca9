package com.ixvotro.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvotro.en.bean.BidList;
import com.ixvotro.en.fragment.SixFragment;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The bills tab (ThirdFragment): its six lists, the detail screens and the actions that move a bid and its waybill on. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest extends AppHost {

    /**
     * Every bills page shares this list id. view() still finds the shown page's list, because
     * AppHost skips pager pages other than the current one.
     */
    private static final String LIST = "nooffer_item_listview";

    /** Logs in and opens the bills tab. */
    private void login(String account, String password) {
        // Set before launch, so the login steps and the tab switch print no screens.
        quiet = true;
        launch();
        // Goes from the welcome screen to login, fills phone and password, logs in, then opens the
        // bills tab through bill_manage.
        steps("click:jump1;text:tel=" + account + ";text:password=" + password + ";click:login;click:bill_manage");
    }

    /** The stand-in's clock, in seconds. */
    private static long serverNow() {
        // The clock hook answers JSON text; the regex keeps only the digits of the "now" field, so
        // a body containing "now":"1000" gives 1000.
        return Long.parseLong(hook("/stub/clock").replaceAll("(?s).*\"now\":\"(\\d+)\".*", "$1"));
    }

    /**
     * Publishes a bid on the publish tab, bidding opening now on the stand-in's clock (closing 10 minutes later), or in the
     * next year (bidding stays open); the app then shows the bills tab. Answers the bid's id, read off its bid number
     * (JB, the day, the id) in 未报价.
     */
    private String publish(String number, boolean nextYear) {
        Calendar c = Calendar.getInstance();
        // The server's clock is in seconds and Calendar takes milliseconds, hence the factor of
        // 1000.
        c.setTimeInMillis(serverNow() * 1000);
        // Wheel positions are indexes, not values. The year index is the year minus 1900, the
        // month index is Calendar's 0-based MONTH, and the day index is the day minus 1 (the 15th
        // is index 14). The hour and minute are used as they are. For nextYear only the year wheel
        // moves.
        String opening = nextYear ? "wheel:biu_select_tiem_year=" + (c.get(Calendar.YEAR) + 1 - 1900)
                : "wheel:biu_select_tiem_year=" + (c.get(Calendar.YEAR) - 1900) + ";wheel:biu_select_tiem_month=" + c.get(Calendar.MONTH)
                + ";wheel:biu_select_tiem_day=" + (c.get(Calendar.DAY_OF_MONTH) - 1) + ";wheel:biu_select_tiem_hour="
                + c.get(Calendar.HOUR_OF_DAY) + ";wheel:biu_select_tiem_min=" + c.get(Calendar.MINUTE);
        // Each time picker is closed with select_time_sure. The pickup and delivery times keep the
        // pickers' defaults, while the bid opening time is set by the wheel steps. finish
        // publishes, and tabs/0 shows the first bills page, where the new bid is expected.
        steps("click:new_order;click:end_city;click:select_time_sure;text:end_address=浦东大道1号;click:qh_time;click:select_time_sure"
                + ";click:sh_time;click:select_time_sure;click:kb_time;" + opening + ";click:select_time_sure;text:number=" + number
                + ";text:information=五金配件10箱;click:finish;click:tabs/0");
        // Rows are matched by the text the user entered as the number, because the list also holds
        // bids from earlier tests.
        int row = rows("bid_id").indexOf(number);
        assertTrue(number + " in 未报价", row >= 0);
        // order_num reads "JB", then an eight-character day, then the id, so dropping the first 10
        // characters leaves the id.
        return rows("order_num").get(row).substring(10);
    }

    /** The texts of that view in each row of the shown list (on the bills tab: the shown page's). */
    private List<String> rows(String listId, String id) {
        ListView list = view(listId);
        List<String> texts = new ArrayList<>();
        // Skips the list's header and footer views, so index 0 of the result is the first data
        // row.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Builds each row fresh through the adapter, so rows scrolled out of view are included
            // too.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", "com.ixvotro.en"))).getText().toString());
        }
        return texts;
    }

    private List<String> rows(String id) {
        return rows(LIST, id);
    }

    /** Taps the row of the shown list whose number is that one (the header is row 0). */
    private void tap(String number) {
        // Adds 1 because the list's header occupies adapter position 0, so the first bid is row 1.
        steps("row:" + LIST + "=" + (rows("bid_id").indexOf(number) + 1));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void assertScreen(Class<?> screen) {
        assertEquals(screen, current().getClass());
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Published, offered on by 德邦物流 (3200) and 安能物流 (3000), bidding closed: the bid's detail in 选标中. */
    private void toChoosing(String number) {
        String id = publish(number, false);
        // Two offers from different companies. Which one is later chosen is fixed by its row in
        // the offers list.
        hook("/stub/offer?bid_id=" + id + "&company=2001&price=3200");
        hook("/stub/offer?bid_id=" + id + "&company=2002&price=3000");
        hook("/stub/clock?plus=660");
        // Tab 2 holds bids being chosen; the pull-down refresh reloads it so the closed bid
        // appears.
        steps("click:tabs/2;swipe:" + LIST + "=down");
        tap(number);
    }

    /** ... then 安能物流's offer chosen: the bills tab on 待取货, the new waybill on top. */
    private void toPickup(String number) {
        toChoosing(number);
        // Position 2 of company_listview is the 3000 offer, as the choosing test asserts. Tab 3 is
        // the pickup list, refreshed so the new waybill is on top.
        steps("click:choose_company;row:company_listview=2;click:choose;click:tabs/3;swipe:" + LIST + "=down");
    }

    /** ... then picked up: the waybill's detail in 运输中. */
    private void toTransit(String number) {
        toPickup(number);
        // Row 1 is the newest waybill. Marking it picked up moves it to tab 4, which is refreshed
        // before its first row is opened.
        steps("row:" + LIST + "=1;click:already_get_goods;click:tabs/4;swipe:" + LIST + "=down;row:" + LIST + "=1");
    }

    @Test
    public void tabsSwitchByTapAndSwipeMarkTheSelectedOneAndListsRefresh() {
        login("13800138000", "abc123");
        // Opening next year keeps bidding open, so the bid stays on tab 0 until an offer arrives.
        String id = publish("PO-TAB", true);
        // The tab strip scrolls horizontally, so its tab views are the children of its single
        // content child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view("tabs")).getChildAt(0);
        ViewPager pager = view("pager");
        steps("click:tabs/1");
        assertEquals(1, pager.getCurrentItem());
        assertFalse(rows("bid_id").contains("PO-TAB"));
        // An offer moves the bid to tab 1, but only after a refresh, which the pull-down swipe
        // triggers.
        hook("/stub/offer?bid_id=" + id + "&company=2003&price=2800");
        steps("swipe:" + LIST + "=down");
        assertTrue(rows("bid_id").contains("PO-TAB"));
        steps("swipe:pager=left");
        assertEquals(2, pager.getCurrentItem());
        // A left then a right swipe returns to page 2, so the pager neither skips nor sticks at
        // either step.
        steps("swipe:pager=left;swipe:pager=right");
        assertEquals(2, pager.getCurrentItem());
        // Only tab 2, the current page, has the selected color; all six other tabs must be plain
        // black.
        for (int i = 0; i < 6; i++)
            assertEquals(i == 2 ? 0xFFB62626 : current().getResources().getColor(R.color.black), ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
    }

    @Test
    public void detailScreensOfABidShowItsFieldsAsWorded() {
        login("13800138000", "abc123");
        publish("PO-DET", false);
        tap("PO-DET");
        assertScreen(NoOfferDetailsActivity.class);
        // Compares the joined field texts in one assertion, so a mismatch shows every field at
        // once.
        assertEquals("待开标详情 PO-DET 普通 普通 含税 企业付 广东省深圳市南山区浦东大道1号 五金配件10箱", text("title_text") + " " + text("bid_id")
                + " " + text("danger") + " " + text("wuliu_type") + " " + text("price_mode") + " " + text("fk")
                + " " + text("receipt_address") + " " + text("information"));
        assertTrue(text("number").startsWith("JB"));
        // The bid's closing time is shown as yyyy-MM-dd HH:mm.
        assertTrue(text("end_bid_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        steps("back");
        // After back the app is on the bills tab again, which toChoosing's publish expects.
        toChoosing("PO-DET2");
        assertScreen(ChooseOrderDetailsActivity.class);
        assertEquals("选标中详情 PO-DET2 选择物流公司", text("title_text") + " " + text("bid_id") + " " + text("choose_company"));
    }

    @Test
    public void scrappingFromEachOfTheFirstThreeDetailsTakesTheBidOffTheLists() {
        login("13800138000", "abc123");
        // PO-S1 gets no offer and stays on tab 0, while PO-S2 gets one and moves to tab 1.
        // Scrapping is thus tried from three different detail screens.
        publish("PO-S1", false);
        String s2 = publish("PO-S2", false);
        hook("/stub/offer?bid_id=" + s2 + "&company=2001&price=900");
        tap("PO-S1");
        // The row step taps the reason_item view inside row 1 of the reason list, not the row
        // itself.
        steps("click:feibiao;click:reason;row:reason_listview=1/reason_item;click:finish");
        assertToast("废标成功");
        assertFalse(rows("bid_id").contains("PO-S1"));
        steps("click:tabs/1");
        tap("PO-S2");
        assertScreen(OfferingDetailsActivity.class);
        steps("click:feibiao;click:reason;row:reason_listview=0/reason_item;click:finish");
        assertFalse(rows("bid_id").contains("PO-S2"));
        toChoosing("PO-S3");
        steps("click:feibiao;click:reason;row:reason_listview=2/reason_item;text:reason_detail=价格太高;click:finish");
        // Scrapping from the choosing detail returns to MainActivity rather than another detail
        // screen.
        assertEquals(MainActivity.class, current().getClass());
        assertFalse(rows("bid_id").contains("PO-S3"));
    }

    @Test
    public void choosingAnOfferMakesAWaybillAwaitingPickup() {
        login("13800138000", "abc123");
        toChoosing("PO-CH");
        steps("click:choose_company");
        ListView offers = view("company_listview");
        // The offers adapter holds one extra row at each end, so subtracting 2 leaves the two
        // offers made in toChoosing.
        assertEquals(2, offers.getAdapter().getCount() - 2);
        steps("row:company_listview=2");
        // Re-fetches the row after the tap to read the selected state that the choice applied.
        View chosen = offers.getAdapter().getView(2, null, offers);
        assertEquals("安能物流 3000", ((TextView) chosen.findViewById(R.id.company_name)).getText() + " " + ((TextView) chosen.findViewById(R.id.price)).getText());
        assertEquals(0xFFFFFFFF, ((TextView) chosen.findViewById(R.id.company_name)).getCurrentTextColor());
        steps("click:choose");
        assertToast("选标成功！");
        steps("click:tabs/3;swipe:" + LIST + "=down;row:" + LIST + "=1");
        assertScreen(WaitGetGoodsDetailsActivity.class);
        assertEquals("待取货详情 PO-CH 安能物流 3000 孙师傅", text("title_text") + " " + text("bid_id") + " " + text("wuliu_name")
                + " " + text("price") + " " + text("driver_name"));
    }

    @Test
    public void pickedUpGoesInTransitAndNotPickedUpClosesTheWaybillAndScrapsTheBid() {
        login("13800138000", "abc123");
        toPickup("PO-P1");
        steps("row:" + LIST + "=1;click:already_get_goods");
        assertToast("操作成功");
        toPickup("PO-P2");
        // Counted before declining, so the assertion below checks that exactly one waybill left
        // the pickup list.
        int waiting = rows("company_name").size();
        // Declining a pickup needs a reason (row 4 here); rb2 with edit_text adds an amount, 50.
        steps("row:" + LIST + "=1;click:not_get_goods;click:reason;row:reason_listview=4/reason_item;click:rb2;text:edit_text=50;click:finish");
        assertToast("废标成功");
        assertEquals(waiting - 1, rows("company_name").size());
        steps("click:tabs/4;swipe:" + LIST + "=down;row:" + LIST + "=1");
        assertScreen(TransportingDetailsActivity.class);
        assertEquals("PO-P1", text("bid_id"));
        // The declined waybill's bid ends up in the info center's scrapped list.
        steps("back;click:info_center;click:feibiao");
        assertTrue(rows("liubiao_item_listview", "bid_id").contains("PO-P2"));
    }

    @Test
    public void confirmingTheReceiptMakesTheWaybillAwaitSettlementWithAnUnsettledBill() {
        login("13800138000", "abc123");
        toTransit("PO-RC");
        // Reports a normal transport, slight goods damage, and a damage amount of 200 with a
        // contact name and mobile number.
        steps("click:confirm_request;click:transport_condition;row:reason_listview=0/reason_item;click:goods_condition"
                + ";row:reason_listview=1/reason_item;click:rb2;text:edit_text=200;text:name=王五;text:telephone=13712345678;click:finish");
        assertToast("回单成功！");
        steps("click:tabs/5;row:" + LIST + "=1");
        assertScreen(WaitPayDetailsActivity.class);
        // The bill is the chosen offer less the damage: 3000 - 200 = 2800.
        assertEquals("PO-RC 一切正常 少量损坏 200 2800", text("bid_id") + " " + text("transport_status") + " " + text("goods_status")
                + " " + text("damage") + " " + text("bill_price"));
        steps("back;click:info_center;click:nopaybill");
        assertTrue(rows("liubiao_item_listview", "number").contains("PO-RC"));
    }

    @Test
    public void closingTheWaybillOverHttpsClosesIt() {
        login("13800138000", "abc123");
        toTransit("PO-CL");
        steps("click:close_request;click:transport_condition;row:reason_listview=1/reason_item;click:goods_condition"
                + ";row:reason_listview=3/reason_item;click:finish");
        assertToast("关闭运单成功！");
        steps("click:info_center;click:history_order");
        assertTrue(rows("liubiao_item_listview", "bid_id").contains("PO-CL"));
    }

    @Test
    public void aBidGoesFromPublishingThroughOfferChoicePickupAndReceiptToSettlement() {
        login("13800138000", "abc123");
        toTransit("PO-END");
        assertEquals("运输中详情 安能物流 13599990000", text("title_text") + " " + text("wuliu_name") + " " + text("driver_phone"));
        // Both conditions at row 0 report no damage, so the bill below keeps the full 3000.
        steps("click:confirm_request;click:transport_condition;row:reason_listview=0/reason_item;click:goods_condition"
                + ";row:reason_listview=0/reason_item;click:finish;click:tabs/5");
        // Counted before settling, so the check below sees the settled waybill leave the list.
        int waiting = rows("company_name").size();
        steps("row:" + LIST + "=1");
        assertEquals("待结算详情 PO-END 3000", text("title_text") + " " + text("bid_id") + " " + text("bill_price"));
        assertEquals(View.VISIBLE, view("back_photo").getVisibility());
        // pay first opens a confirmation, whose title is checked before confirm settles the bill.
        steps("click:pay");
        assertEquals("是否确认结算？", text("title"));
        steps("click:confirm");
        assertToast("结算成功");
        assertEquals(waiting - 1, rows("company_name").size());
        steps("click:info_center;click:payed_bill");
        assertTrue(rows("liubiao_item_listview", "number").contains("PO-END"));
    }

    @Test
    public void screensNothingStartsOpenWithTheirLayouts() {
        // Both closed-bill screens start without extras and must still show the shared title.
        for (Class<? extends Activity> c : List.of(Closed_Bill_WaitGetGoods_Details.class, Closed_Bill_WaitResponse_Details.class)) {
            assertEquals("已关闭账单详情", ((TextView) Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup()
                    .get().findViewById(R.id.title_text)).getText().toString());
        }
        // SixFragment is hosted in a bare FragmentActivity, outside MainActivity, to check its own
        // list and row tap.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SixFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView six = (ListView) host.findViewById(R.id.wait_response_item_listview);
        // The list shows three rows without any server data.
        assertEquals(3, six.getAdapter().getCount());
        six.getAdapter().getView(0, null, six).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WaitResponseDetailsActivity.class.getName(), next.getComponent().getClassName());
        quiet = true;
        // The started detail screen is pushed on AppHost's stack by hand, so view() and steps()
        // act on it.
        stack.add(Robolectric.buildActivity(WaitResponseDetailsActivity.class, next).setup());
        assertEquals("待回单详情", text("title_text"));
        steps("click:confirm_request");
        assertScreen(ConfirmRequestActivity.class);
        steps("back;click:close_request");
        assertScreen(Close_YunDan_Activity.class);
    }

    @Test
    public void scrapAndNotPickedUpRefuseNoReasonAndChoosingRefusesNoOffer() {
        login("13800138000", "abc123");
        toChoosing("PO-R1");
        // finish without a reason is refused, and the reason screen stays open.
        steps("click:feibiao;click:finish");
        assertToast("废标原因不能为空");
        assertScreen(FeiBiaoReasonActivity.class);
        steps("back;click:choose_company;click:choose");
        assertToast("还未选择竞标企业");
        assertScreen(Choose_Company_Activity.class);
        // Picks position 1 of company_listview and goes through to pickup, where declining without
        // a reason is refused too.
        steps("row:company_listview=1;click:choose;click:tabs/3;swipe:" + LIST + "=down;row:" + LIST + "=1;click:not_get_goods;click:finish");
        assertToast("废标原因不能为空");
        assertScreen(NoGetGoodsActivity.class);
    }

    @Test
    public void receiptAndClosingRefuseMissingConditionsAndAPhoneThatIsNotAMobileNumber() {
        login("13800138000", "abc123");
        toTransit("PO-R2");
        // Both forms share the same checks, so the loop runs the same steps against each and goes
        // back after each one.
        for (String form : new String[]{"confirm_request", "close_request"}) {
            // finish with nothing filled in fails on the required fields before any phone check.
            steps("click:" + form + ";click:finish");
            assertToast("带*为必填项");
            // With both conditions filled, only the eight-digit telephone remains invalid.
            steps("click:transport_condition;row:reason_listview=0/reason_item;click:goods_condition;row:reason_listview=0/reason_item"
                    + ";text:telephone=12345678;click:finish");
            assertToast("请输入正确的手机号");
            assertScreen(form.equals("confirm_request") ? ConfirmRequestActivity.class : Close_YunDan_Activity.class);
            steps("back");
        }
    }

    @Test
    public void aShortLastPageEndsLoadMore() {
        // Uses the second account, so the list holds only the bids this test publishes.
        login("13900139000", "xyz789");
        for (int i = 1; i <= 11; i++) publish("PG-" + i, true);
        steps("swipe:" + LIST + "=down");
        // A refresh loads one page of 10 of the 11 bids.
        assertEquals(10, rows("bid_id").size());
        View more = ((ListView) view(LIST)).findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Each pull-up may first scroll the list. The loop stops once an eleventh row appears, or
        // after 10 swipes.
        for (int i = 0; i < 10 && rows("bid_id").size() == 10; i++) steps("swipe:" + LIST + "=up");   // up to the end, then pulled up
        // Row 10, the eleventh, is the earliest bid, so the list is newest first.
        assertEquals("PG-1", rows("bid_id").get(10));
        // The second page held a single bid, fewer than 10, so the load-more footer is hidden.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aFailedRefreshOrLoadMoreStopsItsSpinnerAndARefreshAfterPagingShowsPageOne() {
        login("13900139000", "xyz789");
        // Opening a day ahead keeps the bids in the first list for the whole test.
        long opening = serverNow() + 86400;
        String token = PreferencesUtils.getString(current(), "token");
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Publishes directly through the API, skipping the form. Numbers are zero-padded
            // (PB-01 to PB-12) so they match the checks below, and each bid_id is kept for
            // cleanup.
            ids.add(hook("/api/BidBase/addbidbase?token=" + token + "&start_bid_time=" + opening + "&end_bid_time=" + (opening + 600)
                    + "&number=PB-" + (i < 10 ? "0" : "") + i).replaceAll("(?s).*\"bid_id\":\"(\\d+)\".*", "$1"));
        }
        hook("/stub/fail?path=bidbase/getphonebidlist");
        steps("swipe:" + LIST + "=down");
        assertToast("error");
        ListView list = view(LIST);
        // After the failed refresh the header's spinner must be hidden, not left spinning.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
        steps("swipe:" + LIST + "=down");   // pulled down again after the failure
        List<String> first = rows("bid_id");
        // PB-12 is newest, so it opens page one.
        assertEquals("PB-12", first.get(0));
        hook("/stub/fail?path=bidbase/getphonebidlist");
        // The toast count taken before the pull-ups lets the loop stop as soon as the failed
        // load-more shows its toast.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 10 && ShadowToast.shownToastCount() == toasts; i++) steps("swipe:" + LIST + "=up");
        assertToast("error");
        assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
        for (int i = 0; i < 10 && rows("bid_id").size() == 10; i++) steps("swipe:" + LIST + "=up");   // pulled up again: page 2
        // Page one holds PB-12 down to PB-03, so after the retried load-more the eleventh row is
        // PB-02.
        assertEquals("PB-02", rows("bid_id").get(10));
        steps("click:tabs/1;click:tabs/0");   // back on 未报价, which refreshes
        // The refresh that returning to the tab triggers shows page one again, not the pages
        // loaded before it.
        assertEquals(first, rows("bid_id"));
        // Scraps each added bid so later tests on this account see the lists as they were.
        for (String id : ids) hook("/api/BidBase/ScrapBid?token=" + token + "&bid_id=" + id + "&close_reason=1");   // the account's lists as they were
    }

    @Test
    public void aFilledBidListIsStoredAndReadBack() {
        // Logs in through the API, not the app, and pulls the token out of the JSON answer with a
        // regex.
        String token = hook("/api/Account/Login/?account=13800138000&password=abc123").replaceAll("(?s).*\"token\":\"(\\w+)\".*", "$1");
        hook("/api/BidBase/addbidbase?token=" + token + "&start_bid_time=" + (serverNow() + 86400) + "&end_bid_time=" + (serverNow() + 87000)
                + "&number=PO-SER");
        // Fetches the first page of the first list as the app would, then saves and reads it back
        // through Utils.
        BidList bids = new Gson().fromJson(hook("/api/BidBase/GetPhoneBidList?token=" + token + "&flag=1&page=1&pagesize=10"), BidList.class);
        Utils.saveObject(RuntimeEnvironment.getApplication(), "bids", bids);
        assertEquals("PO-SER", ((BidList) Utils.readObject(RuntimeEnvironment.getApplication(), "bids")).getMod().getDatamod().get(0).getNumber());
    }

    @Test
    public void anEmptiedListShowsItsHint() {
        login("13900139000", "xyz789");
        String id = publish("PO-EMPTY", true);
        hook("/stub/offer?bid_id=" + id + "&company=2001&price=500");
        steps("click:tabs/1;swipe:" + LIST + "=down");
        // The empty-list hint is a sibling of the list, found through the list's parent, and stays
        // hidden while rows exist.
        assertEquals(View.GONE, ((View) view(LIST).getParent()).findViewById(R.id.tixing).getVisibility());
        tap("PO-EMPTY");
        steps("click:feibiao;click:reason;row:reason_listview=1/reason_item;click:finish");
        // Scrapping the only bid on tab 1 empties the list.
        assertEquals(0, rows("bid_id").size());
        // Tapping the hint retries the load, and the hint stays with its text.
        steps("click:tixing");
        assertEquals("暂无数据，点击刷新", ((TextView) ((ViewGroup) view("tixing")).getChildAt(0)).getText().toString());
    }

    @Test
    public void aSupersededTokenSendsTheUserToLogin() {
        login("13800138000", "abc123");
        // A second login for the same account issues a new token, so the app's stored token no
        // longer works.
        hook("/api/Account/Login/?account=13800138000&password=abc123");   // the same account logs in on another phone
        // The refresh's request carries the old token, and the app answers by opening the login
        // screen with a toast.
        steps("swipe:" + LIST + "=down");
        assertScreen(Login_Activtiy.class);
        assertToast("您的账号在异地被登录，如非本人操作，请尽快修改密码。");
    }
}
