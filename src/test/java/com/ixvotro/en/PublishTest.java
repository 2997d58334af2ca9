/*
 * Logs in as the seeded shipper, drives the publish tab through semicolon-separated step scripts,
 * then checks either the views on screen or the bid the server stored. openTab must run first in
 * every test. pick and fillRequired build their scripts from Calendars made by at, and the
 * expected texts are formatted with fmt from those same Calendars, so the checks follow the wall
 * clock on any day. newestWithoutOffers asks the server, with the token the app saved in
 * preferences, for the last bid, and field pulls single values out of its JSON reply.
 */
package com.ixvotro.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvotro.en.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The publish tab (SecondFragment): its defaults, dialogs and lists, and publishing a bid. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppHost {

    /** Logs in as the seeded shipper and opens the publish tab. */
    private void openTab() {
        quiet = true;
        launch();
        steps("click:jump1;text:tel=13800138000;text:password=abc123;click:login;click:new_order");
    }

    /** Today plus days, at that hour and minute (the app's and the JVM's clock: the wall clock, not Robolectric's). */
    private static Calendar at(int days, int hour, int minute) {
        // Calendar.add rolls over month and year ends, so at(1, 9, 0) on a month's last day gives
        // the next month's first day at 09:00.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Keeps the shifted date and overwrites hour, minute and second, so only the day offset
        // survives from the current time.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        // Clearing milliseconds makes getTimeInMillis() / 1000 an exact whole second, which the
        // tests compare against the stored start_bid_time and end_bid_time.
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Taps the field and turns the time dialog's wheels (years from 1900) to c, then OK. */
    private void pick(String field, Calendar c, boolean clock) {
        // Wheel positions are zero-based indexes: the year wheel gets year - 1900, the month wheel
        // takes Calendar's zero-based month as is, and day 15 becomes index 14. With clock false
        // the hour and minute wheels are left alone, for day-only fields such as sh_time.
        steps("click:" + field + ";wheel:biu_select_tiem_year=" + (c.get(Calendar.YEAR) - 1900)
                + ";wheel:biu_select_tiem_month=" + c.get(Calendar.MONTH) + ";wheel:biu_select_tiem_day=" + (c.get(Calendar.DAY_OF_MONTH) - 1)
                + (clock ? ";wheel:biu_select_tiem_hour=" + c.get(Calendar.HOUR_OF_DAY) + ";wheel:biu_select_tiem_min=" + c.get(Calendar.MINUTE) : "")
                + ";click:select_time_sure");
    }

    /** Everything the tick asks for: delivery place 广东省深圳市南山区 and address, pickup and delivery day, opening tomorrow 10:00. */
    private void fillRequired(String address) {
        // Confirming the region dialog right after it opens accepts whatever its wheels start on.
        steps("click:end_city;click:select_time_sure;text:end_address=" + address + ";text:information=家电20箱");
        // Pickup is tomorrow 09:00, delivery the day after, and opening tomorrow 10:00.
        pick("qh_time", at(1, 9, 0), true);
        pick("sh_time", at(2, 0, 0), false);
        pick("kb_time", at(1, 10, 0), true);
    }

    private String text(String id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) view(id)).getText().toString();
    }

    private static String fmt(Calendar c, String pattern) {
        // Formats in the JVM's default time zone, the same one Calendar.getInstance in at uses.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** A call to the server with the app's token, as the app makes it. */
    private String server(String call) {
        // The call must already carry a query string, because the token is appended with '&'
        // rather than '?'.
        return hook("/api/BidBase/" + call + "&token=" + PreferencesUtils.getString(current(), "token"));
    }

    private static String field(String json, String name) {
        // Matches only values written as quoted strings, so unquoted numbers are not found, and
        // returns the first match only; an empty quoted value gives "", while an absent field
        // gives null.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** The newest bid among those with no offers yet (flag 1), in full. */
    private String newestWithoutOffers() {
        // Two requests: the first bid_id on page 1 of the flag=1 list, then that bid's full
        // record.
        return server("GetBidInfo?bid_id=" + field(server("GetPhoneBidList?flag=1&page=1&pagesize=10"), "bid_id"));
    }

    @Test
    public void tabOpensWithTheCompanyDefaults() {
        openTab();
        // The province, city and district views are joined with no separator.
        assertEquals("广东省深圳市南山区", text("sheng") + text("shi") + text("qu"));
        assertEquals("科技园科苑路15号恒达仓库", text("get_goods_address"));
        assertEquals("企业付", text("fk"));
        assertEquals("0-23", text("start_hour") + "-" + text("end_hour"));
        assertTrue(((CompoundButton) view("rb1")).isChecked());
    }

    @Test
    public void regionDialogFillsTheDeliveryPlace() {
        openTab();
        // Turns the city and district wheels to index 1 each and leaves the province wheel where
        // it opened.
        steps("click:end_city;wheel:biu_select_city_city=1;wheel:biu_select_city_area=1;click:select_time_sure");
        assertEquals("广东省广州市越秀区", text("sheng1") + text("shi1") + text("qu1"));
    }

    @Test
    public void timesComeFromTheDialogsTheHourListAndTheDurations() {
        openTab();
        // Both times fall three days ahead, so the day wheels are the same for each pick.
        Calendar t = at(3, 9, 5), close = at(3, 14, 30);
        pick("qh_time", t, true);
        pick("sh_time", t, false);
        pick("kb_time", t, true);
        // Chooses rows 8 and 18 of the hour list, then rb6, whose "other" duration is what lets
        // other_time be picked next.
        steps("click:start_hour;row:hour_listview=8/reason_item;click:end_hour;row:hour_listview=18/reason_item;click:rb6");
        pick("other_time", close, true);
        // The same Calendar shows in three formats: qh_time to the minute, sh_time as a day only,
        // kb_time to the second.
        assertEquals(fmt(t, "yyyy-MM-dd HH:mm"), text("qh_time"));
        assertEquals(fmt(t, "yyyy-MM-dd"), text("sh_time"));
        assertEquals(fmt(t, "yyyy-MM-dd HH:mm:ss"), text("kb_time"));
        assertEquals("8-18", text("start_hour") + "-" + text("end_hour"));
        assertEquals(fmt(close, "yyyy-MM-dd HH:mm:ss"), text("other_time"));
        steps("click:rb4");   // another duration drops "other" and its time
        assertFalse(((CompoundButton) view("rb6")).isChecked());
        assertEquals("", text("other_time"));
    }

    @Test
    public void popupListsFillGoodsClassCarrierPaymentContactAndSalesperson() {
        openTab();
        // half_danger alone changes the goods class shown in wlwz.
        steps("click:half_danger");
        assertEquals("危险品货物承载", text("wlwz"));
        // Row 0 of the reason list sets the goods class back; row 2 sets the payment method.
        steps("click:wlwz;row:reason_listview=0/reason_item;click:fk;row:reason_listview=2/reason_item");
        assertEquals("普通货物承载", text("wlwz"));
        assertEquals("部分到付", text("fk"));
        steps("click:contacts;row:contacts_listview=1/contacts_item;click:staff;row:contacts_listview=0/contacts_item");
        // Contact and salesperson rows show the name, three spaces, then the phone.
        assertEquals("刘芳   13722223333", text("contacts"));
        assertEquals("李四   13633334444", text("staff"));
    }

    @Test
    public void publishSendsTheBidResetsTheFormAndShowsItUnderNoOffers() {
        openTab();
        fillRequired("天河路100号");
        // Sets danger, payment row 1, contact row 0 and salesperson row 1 before publishing.
        steps("click:danger;click:fk;row:reason_listview=1/reason_item;click:contacts;row:contacts_listview=0/contacts_item;"
                + "click:staff;row:contacts_listview=1/contacts_item;click:finish");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("广东省深圳市南山区天河路100号", text("receipt_address"));   // the bills tab, its first list: no offers yet
        String bid = newestWithoutOffers();
        // The stored bid holds codes for danger, goods class and payment, and only the names of
        // contact and salesperson, without their phones.
        assertEquals("天河路100号|100|10|10|张三|陈晓明", field(bid, "end_address") + "|" + field(bid, "danger") + "|"
                + field(bid, "wuliu_type") + "|" + field(bid, "fk") + "|" + field(bid, "contacts") + "|" + field(bid, "staff"));
        steps("click:new_order");
        // After a publish the address, opening time and description are empty, payment is back to
        // its default and contact to its placeholder.
        assertEquals("|||企业付|请选择", text("end_address") + "|" + text("kb_time") + "|" + text("information") + "|"
                + text("fk") + "|" + text("contacts"));
    }

    /** A publish that fails or that the server refuses keeps the form; one that succeeds clears it, its contact and salesperson too. */
    @Test
    public void aFailedPublishKeepsTheFormAndTheNextOrderTakesNoOldContact() {
        openTab();
        fillRequired("长江路5号");
        steps("click:contacts;row:contacts_listview=1/contacts_item;click:staff;row:contacts_listview=0/contacts_item;"
                + "hook:/stub/fail?path=bidbase/addbidbase;click:finish");
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        // Built once and compared twice: after the failed request and again after the server
        // refuses the times.
        String kept = "长江路5号|" + fmt(at(1, 10, 0), "yyyy-MM-dd HH:mm:ss") + "|家电20箱|刘芳   13722223333|李四   13633334444";
        assertEquals(kept, text("end_address") + "|" + text("kb_time") + "|" + text("information") + "|" + text("contacts")
                + "|" + text("staff"));
        steps("click:rb6");
        pick("other_time", at(1, 9, 0), true);   // bidding would close before it opens: the server refuses
        steps("click:finish");
        assertEquals("竞标结束时间必须晚于开标时间", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, text("end_address") + "|" + text("kb_time") + "|" + text("information") + "|" + text("contacts")
                + "|" + text("staff"));
        // rb1 drops the other time, so this publish goes through.
        steps("click:rb1;click:finish");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String bid = newestWithoutOffers();
        assertEquals("长江路5号|刘芳|李四", field(bid, "end_address") + "|" + field(bid, "contacts") + "|" + field(bid, "staff"));
        steps("click:new_order");
        // Contact and salesperson are back to their placeholder after this publish, and the
        // description is empty.
        assertEquals("||请选择|请选择", text("end_address") + "|" + text("information") + "|" + text("contacts") + "|" + text("staff"));
        fillRequired("长江路6号");
        steps("click:finish");
        bid = newestWithoutOffers();
        // No contact or salesperson is chosen this time, and all four fields are stored as empty
        // strings, which field reads as "" rather than null.
        assertEquals("长江路6号||||", field(bid, "end_address") + "|" + field(bid, "contacts") + "|" + field(bid, "contacts_phone")
                + "|" + field(bid, "staff") + "|" + field(bid, "staff_phone"));
    }

    /** The order screen (New_Order_Activity), which nothing in the app starts, opens; its dialogs fill places and times; it publishes. */
    @Test
    public void theOrderScreenNothingStartsFillsItsFieldsFromItsDialogsAndPublishes() {
        openTab();
        hook("/stub/fail?path=citybase/getcitybaselist");   // its own region load fails: its dialog takes the regions the tab loaded
        current().startActivity(new Intent(current(), New_Order_Activity.class));
        settle();
        // The pickup place changes only its city wheel and the delivery place only its province
        // wheel.
        steps("click:start_city;wheel:biu_select_city_city=1;click:select_time_sure;click:end_city;wheel:biu_select_city_province=2;"
                + "click:select_time_sure;text:get_goods_address=科苑路1号;text:end_address=西湖路1号;text:number=NO-1;text:information=x");
        pick("qh_time", at(1, 9, 0), true);
        pick("sh_time", at(2, 0, 0), false);
        pick("kb_time", at(1, 10, 0), true);
        assertEquals("广东省广州市天河区|浙江省杭州市西湖区|" + fmt(at(1, 10, 0), "yyyy-MM-dd HH:mm:ss"), text("sheng") + text("shi")
                + text("qu") + "|" + text("sheng1") + text("shi1") + text("qu1") + "|" + text("kb_time"));
        steps("click:finish");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String bid = newestWithoutOffers();
        // start_bid_time is stored as epoch seconds, so the expected value is the opening
        // Calendar's milliseconds divided by 1000.
        assertEquals("NO-1|广东省广州市天河区|浙江省杭州市西湖区|" + at(1, 10, 0).getTimeInMillis() / 1000, field(bid, "number") + "|"
                + field(bid, "start_city_name") + "|" + field(bid, "end_city_name") + "|" + field(bid, "start_bid_time"));
    }

    @Test
    public void crossResetsTheForm() {
        openTab();
        fillRequired("中山路8号");
        // danger changes the goods class, and cancel then clears the whole form, that choice
        // included.
        steps("click:danger;click:cancel;click:new_order");
        assertEquals("|||||普通货物承载", text("sheng1") + "|" + text("end_address") + "|" + text("qh_time") + "|"
                + text("kb_time") + "|" + text("information") + "|" + text("wlwz"));
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessage() {
        openTab();
        // The count of bids without offers, taken before and after, shows that none of the refused
        // attempts stored a bid.
        String before = field(server("GetPhoneBidList?flag=1&page=1&pagesize=10"), "totalnum");
        // Each row is a step script or a field name to pick, and the message expected after it.
        // Each row fills what the previous message named, so the message moves on to the next
        // missing field. The first row empties the pickup address that the company default had
        // filled.
        String[][] fill = {
                {"text:get_goods_address=", "取货地未填写完整"},
                {"text:get_goods_address=科苑路1号", "取货时间未填写完整"},
                {"qh_time", "收货地未填写完整"},
                {"click:end_city;click:select_time_sure;text:end_address=中山路8号", "收货时间未填写完整"},
                {"sh_time", "开标时间未填写完整"},
                {"kb_time", "详情描述未填写完整"}};
        for (String[] f : fill) {
            // Entries holding ':' are step scripts; the rest are field names for pick, with
            // sh_time picked without the clock wheels.
            if (f[0].contains(":")) steps(f[0]);
            else pick(f[0], at(1, 10, 0), !f[0].equals("sh_time"));
            steps("click:finish");
            assertEquals(f[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, field(server("GetPhoneBidList?flag=1&page=1&pagesize=10"), "totalnum"));
    }

    @Test
    public void closingTimeIsTheOpeningPlusTheDurationOrTheOtherTimeChosen() {
        openTab();
        // Both are epoch seconds, computed before any step so they match the picks made later.
        long open = at(1, 10, 0).getTimeInMillis() / 1000, other = at(1, 13, 30).getTimeInMillis() / 1000;
        fillRequired("两小时路1号");
        steps("click:rb5;click:finish");
        String bid = newestWithoutOffers();
        // rb5 gives a closing time 2 × 3600 = 7200 seconds after the opening time.
        assertEquals(open + "|" + (open + 2 * 3600), field(bid, "start_bid_time") + "|" + field(bid, "end_bid_time"));
        steps("click:new_order");
        fillRequired("其他时间路2号");
        steps("click:rb6");
        pick("other_time", at(1, 13, 30), true);
        steps("click:finish");
        bid = newestWithoutOffers();
        // With rb6 the closing time is the picked other time itself, tomorrow 13:30, and is not
        // derived from the opening time.
        assertEquals("其他时间路2号|" + open + "|" + other, field(bid, "end_address") + "|" + field(bid, "start_bid_time")
                + "|" + field(bid, "end_bid_time"));
    }

    @Test
    public void turningARegionWheelReloadsTheWheelsBelowIt() {
        openTab();
        // Only the province wheel turns, yet city and district change with it, so the wheels below
        // were reloaded for the new province.
        steps("click:start_city;wheel:biu_select_city_province=2;click:select_time_sure");
        assertEquals("浙江省杭州市西湖区", text("sheng") + text("shi") + text("qu"));
        // Turning only the city wheel on this second opening gives a Guangdong place again, so the
        // dialog does not reopen on the province chosen before.
        steps("click:start_city;wheel:biu_select_city_city=1;click:select_time_sure");
        assertEquals("广东省广州市天河区", text("sheng") + text("shi") + text("qu"));
    }
}
