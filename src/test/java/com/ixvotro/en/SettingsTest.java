/*
 * Logs in through the first-run and login screens and checks the settings tab's screens by their
 * views, their toasts and the preferences the app saves. login ends by asserting MainActivity and
 * the login toast, and assertOn pairs the current activity with the latest toast, skipping the
 * toast when null. Several tests change account data on the server (name, password, phone, email),
 * and the password test changes the password back before it ends. One test calls Record directly
 * and another starts SystemNoticeActivity directly instead of going through the tabs.
 */
package com.ixvotro.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings tab (FourthFragment): account and safety, company profile, about, common settings, quit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHost {

    /** A first run to Login, a login, then the settings tab. */
    private void login(String account, String password) {
        launch();
        // The login toast is still the latest one after the tab click, which is why login can
        // assert it after the whole script.
        steps("click:jump1;text:tel=" + account + ";text:password=" + password + ";click:login;click:set");
        assertOn(MainActivity.class, "登录成功");
    }

    private void assertOn(Class<?> screen, String toast) {
        assertEquals(screen, current().getClass());
        // A null toast checks the screen only, for screens reached without a message.
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String pref(String key) {
        // Reads through the application context, so it works whichever activity is current.
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void recordScoresTheEndsOfTheRangeAndGivesTheMiddleTheBaseScore() {
        Record record = new Record();
        // A value at the low end of 1..100 scores 10, one near the top (96) scores 9, and a middle
        // one (50) gets 2.
        assertEquals(10, record.getDegrees(1, 100));
        assertEquals(2, record.getDegrees(50, 100));   // between the first and the last quarter
        assertEquals(9, record.getDegrees(96, 100));
    }

    @Test
    public void accountSafetyShowsTheAccountWithUnboundOnesAsSuch() {
        login("13900139000", "xyz789");
        step("click:account_safety");
        assertOn(AccountSafetyActivity.class, null);
        assertEquals("13900139000", text("account_content"));
        assertEquals("赵会计", text("name_content"));
        assertEquals("13900139000", text("phone_content"));
        // An unbound email shows the "未绑定" placeholder in place of an address.
        assertEquals("未绑定", text("email_content"));
    }

    @Test
    public void aNewNameShowsAndTheNextLoginReturnsIt() {
        login("13800138000", "abc123");
        steps("click:account_safety;click:rl2;text:name=李建华;click:confirm");
        assertOn(AccountSafetyActivity.class, "修改成功");
        assertEquals("李建华", text("name_content"));
        // Logging out and in again shows that the new name came back from the server and was not
        // only set on the screen.
        steps("back;click:quit;click:quit_account;text:tel=13800138000;text:password=abc123;click:login;click:set;click:account_safety");
        assertEquals("李建华", text("name_content"));
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewPasswordLogsIn() {
        login("13800138000", "abc123");
        steps("click:account_safety;click:rl5;text:new_password=new456;text:conform_password=new456;click:confirm");
        assertOn(Login_Activtiy.class, "密码修改成功，请重新登录");
        // The old password is refused and the login screen stays current.
        steps("text:tel=13800138000;text:password=abc123;click:login");
        assertOn(Login_Activtiy.class, "账号或密码错误");
        steps("text:password=new456;click:login");
        assertOn(MainActivity.class, "登录成功");
        // back to the seeded password, for the other tests
        steps("click:set;click:account_safety;click:rl5;text:new_password=abc123;text:conform_password=abc123;click:confirm");
        assertOn(Login_Activtiy.class, "密码修改成功，请重新登录");
    }

    @Test
    public void thePhoneIsReleasedAfterItsConfirmDialogThenBoundAgain() {
        login("13800138000", "abc123");
        // Confirming the first dialog opens the release screen; cancelling its own dialog leaves
        // the phone bound and the screen open.
        steps("click:account_safety;click:rl3;click:confirm;click:cancel");
        assertOn(ReleasePhoneActivity.class, null);
        // The first confirm is on the release screen and the second on its dialog; only then is
        // the phone released.
        steps("click:confirm;click:confirm");
        assertOn(AccountSafetyActivity.class, "解绑成功");
        assertEquals("未绑定", text("phone_content"));
        steps("click:rl3;text:phone=13800138000;click:confirm");
        assertOn(AccountSafetyActivity.class, "绑定成功");
        assertEquals("13800138000", text("phone_content"));
    }

    @Test
    public void theEmailIsReleasedAfterItsConfirmDialogThenBoundAgain() {
        login("13800138000", "abc123");
        // Email has no separate release screen: two confirms release it directly.
        steps("click:account_safety;click:rl4;click:confirm;click:confirm");
        assertOn(AccountSafetyActivity.class, "解绑成功");
        assertEquals("未绑定", text("email_content"));
        steps("click:rl4;text:email=ship@example.com;click:confirm");
        assertOn(AccountSafetyActivity.class, "绑定成功");
        assertEquals("ship@example.com", text("email_content"));
    }

    @Test
    public void theCompanyProfileShowsTheLoginsProfileAndImages() {
        login("13800138000", "abc123");
        step("click:company_info");
        assertOn(Company_Desc_Activity.class, null);
        assertEquals("深圳市恒达贸易有限公司", text("company_name"));
        assertEquals("广东省深圳市南山区科技园科苑路15号", text("company_address"));
        assertEquals("王建国", text("contact"));
        assertEquals("0755-86001234", text("tel"));
        assertTrue(text("desc").startsWith("恒达贸易主营电子元器件"));
        for (String image : new String[]{"logo", "certificate1", "certificate2", "certificate3"}) {
            // Settles at most 50 times for each image until it has a drawable; assertNotNull then
            // reports which image stayed empty.
            for (int i = 0; i < 50 && ((ImageView) view(image)).getDrawable() == null; i++) settle();
            assertNotNull(image, ((ImageView) view(image)).getDrawable());
        }
    }

    @Test
    public void aboutAndCommonSettingsGiveTheirMessages() {
        login("13800138000", "abc123");
        step("click:about_qyb");
        // Each of the four entries gives the same toast and stays on the about screen.
        for (String entry : new String[]{"system_message", "function_desc", "help", "find_new"}) {
            step("click:" + entry);
            assertOn(About_Qyb_Activity.class, "尚未开通，敬请期待");
        }
        // back leaves the about screen before the common settings are opened.
        steps("back;click:common;click:remove_hc");
        assertOn(Common_Set_Activity.class, "清除缓存成功！");
        step("click:flow_set");
        assertOn(Common_Set_Activity.class, "尚未开通，敬请期待");
    }

    @Test
    public void quitCancelClosesThePopupAndLogOutOpensLoginWithoutAutoLogin() {
        login("13800138000", "abc123");
        steps("click:quit;click:cancel");
        // The popup opened by quit is closed by cancel, and the main screen stays current.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertOn(MainActivity.class, null);
        steps("click:quit;click:quit_account");
        assertOn(Login_Activtiy.class, "退出成功");
        // Logging out stores "NO" for autologin, so the next launch goes to login.
        assertEquals("NO", pref("autologin"));
    }

    @Test
    public void theSystemNoticeRowsOpenTheUpdateInfo() {
        // Starts the screen directly and pushes it onto stack so that view and step can reach it.
        stack.add(Robolectric.buildActivity(SystemNoticeActivity.class).setup());
        ListView rows = view("system_notice_listview");
        assertEquals(3, rows.getCount());
        // Builds row 1's view on its own through the adapter to read its date.
        assertEquals("11月12号", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.date)).getText().toString());
        step("row:system_notice_listview=1");
        assertOn(UpdateInfoActivity.class, null);
        assertEquals("速运通企业端app1.0.1主要更新", text("text_title"));
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void theNameAndPasswordFormsRefuseEmptyOrDifferingEntries() {
        login("13800138000", "abc123");
        // An empty name is refused and the name form stays open.
        steps("click:account_safety;click:rl2;text:name=;click:confirm");
        assertOn(ChangeNameActivity.class, "姓名不能为空");
        // Only the new password is typed, and the empty confirmation is refused.
        steps("click:cancel;click:rl5;text:new_password=new456;click:confirm");
        assertOn(ChangePasswordActivity.class, "密码不能为空");
        // A confirmation that differs by one character is refused with its own message.
        steps("text:conform_password=new457;click:confirm");
        assertOn(ChangePasswordActivity.class, "密码不一致");
    }

    @Test
    public void aReleasedPhoneStaysUnboundAndBindingRefusesBadInput() {
        login("13900139000", "xyz789");
        // An address with no dot after the '@' part is refused.
        steps("click:account_safety;click:rl4;text:email=zhao@example;click:confirm");
        assertOn(BindMailActivity.class, "请输入正确的邮箱");
        // Releases the phone, then logs out and in again so the reload proves the release was kept
        // on the server.
        steps("click:cancel;click:rl3;click:confirm;click:confirm;back;click:quit;click:quit_account;"
                + "text:tel=13900139000;text:password=xyz789;click:login;click:set;click:account_safety");
        assertEquals("未绑定", text("phone_content"));
        // A ten-digit number is refused as malformed.
        steps("click:rl3;text:phone=1390013900;click:confirm");
        assertOn(BindPhoneActivity.class, "请输入正确的手机号");
        // A number already bound to another account is refused.
        steps("text:phone=13800138000;click:confirm");
        assertOn(BindPhoneActivity.class, "该手机已被绑定");
        steps("text:phone=13900139000;click:confirm");
        assertOn(AccountSafetyActivity.class, "绑定成功");
    }

    @Test
    public void logOutMakesTheOldTokenFail() {
        login("13800138000", "abc123");
        String token = pref("token");
        // With a live token the company info call answers with code "0000".
        assertTrue(hook("/api/company/getcompanyinfo?token=" + token).contains("\"0000\""));
        steps("click:quit;click:quit_account");
        // The same token gets code "1003" once logged out, so the server dropped it at logout.
        assertTrue(hook("/api/company/getcompanyinfo?token=" + token).contains("\"1003\""));
    }
}
