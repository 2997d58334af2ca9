/*
 * Robolectric tests of the app's start: the intro pager, the welcome screen's auto-login, login
 * and its checks, password reset by SMS code, and the main screen's tabs, tiles and back handling.
 * Screens are driven with chained step calls after launch, and the tests check the activity on top
 * together with the latest toast. The stored preferences are read to see what a login keeps or
 * clears. The /stub/fail hook and a direct API login are used to break auto-login and to supersede
 * a session.
 */
package com.ixvotro.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotro.en.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

    private static String pref(String key) {
        // The assertions in this file show a null result for a key that has never been stored.
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    private void assertOn(Class<?> screen, String toast) {
        assertEquals(screen, current().getClass());
        // A null toast skips the check rather than asserting that no toast appeared. When a toast
        // is given, it must be the most recent one shown.
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A first run through the intro to Login, then a login with the seeded account. */
    private void login(boolean autoLogin) {
        // jump1 skips the intro and goes straight to the login form.
        launch().step("click:jump1").step("text:tel=13800138000").step("text:password=abc123");
        if (autoLogin) step("click:check_box");
        step("click:login");
        assertOn(MainActivity.class, "登录成功");
    }

    private static int art(View v) {
        // A tab's selected state is read from the resource id of its background drawable.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsTheIntroThenLogin() {
        launch();
        assertOn(SwitchActivity.class, null);
        ViewGroup dots = view("linerLayoutID");
        View pager = view("switchLayoutID");
        step("swipe:switchLayoutID=left");
        // One swipe scrolls the pager by exactly one page width.
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertTrue(dots.getChildAt(0).isEnabled());
        // The current page's dot is the disabled one.
        assertFalse(dots.getChildAt(1).isEnabled());
        step("click:linerLayoutID/2");
        // Tapping dot 2 scrolls to two page widths.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(2).isEnabled());
        step("click:lijitiyan");
        assertOn(Login_Activtiy.class, null);
    }

    @Test
    public void laterRunsLogInByThemselvesOnlyWhenAutoLoginIsTicked() {
        login(false);
        // The two backs leave the main screen and the app, and restart launches it again.
        step("back").step("back").step("restart");
        assertOn(Welcome_Activtiy.class, null);
        // The welcome screen moves on after a wait, here to Login because auto-login was not
        // ticked.
        step("wait:3");
        assertOn(Login_Activtiy.class, null);

        step("text:tel=13800138000").step("text:password=abc123").step("click:check_box").step("click:login");
        // The ticked box is stored as "OK" in the autologin preference.
        assertEquals("OK", pref("autologin"));
        String token = pref("token");
        step("back").step("back").step("restart").step("wait:3");
        assertOn(MainActivity.class, null);
        assertNotEquals(token, pref("token"));   // logged in anew with the stored account and password

        hook("/stub/fail?path=account/login");
        step("back").step("back").step("restart").step("wait:3");
        // A failed auto-login shows the error toast and leaves the user on Login.
        assertOn(Login_Activtiy.class, "error");   // a failed auto-login leaves the user at Login, not on the welcome screen
    }

    @Test
    public void loginStoresTheProfileAndOpensTheMainScreen() {
        launch().step("click:jump1");
        View root = view("splash_root"), form = view("layout");
        int w = root.getWidth(), h = root.getHeight();
        // Halving the root's height makes the form move up with a padding of -250.
        root.layout(0, 0, w, h / 2);   // the window shrinks above the soft keyboard (adjustResize)
        assertEquals(-250, form.getPaddingTop());
        root.layout(0, 0, w, h);
        // Restoring the full height brings the padding back to 0.
        assertEquals(0, form.getPaddingTop());

        step("text:tel=13800138000").step("text:password=abc123").step("click:login");
        assertOn(MainActivity.class, "登录成功");
        assertEquals("王经理", pref("nick_name"));
        assertEquals("ship@example.com", pref("email"));
        assertEquals("深圳市恒达贸易有限公司", pref("company_name"));
        assertTrue(pref("logo").endsWith("/qyimgs/logo.png"));
        // A login stores the profile returned by the server and a token of 32 characters.
        assertEquals(32, pref("token").length());
    }

    @Test
    public void forgottenPasswordIsSetAnewOverHttps() {
        launch().step("click:jump1").step("click:forget_password");
        step("text:mobile_edit=13900139000").step("click:getcode_btn");
        assertOn(ForgetPassword_Activity.class, "发送成功");
        // The sms step fills the code field for that phone number.
        step("sms:yzm_edit=13900139000").step("click:nextstep_btn");
        assertOn(ConfirmForgetPassword_Activity.class, null);
        step("text:new_password=new789").step("text:confirm_newpassword=new789").step("click:confirm_btn");
        assertOn(Login_Activtiy.class, "修改成功");
        step("text:tel=13900139000").step("text:password=xyz789").step("click:login");
        // The old password is refused after the reset.
        assertOn(Login_Activtiy.class, "账号或密码错误");
        step("text:password=new789").step("click:login");
        assertOn(MainActivity.class, "登录成功");
    }

    @Test
    public void mainScreenOpensOnTheHomeTabAndLeavesOnASecondBack() throws Exception {
        login(false);
        String[] tabs = {"info_center", "new_order", "bill_manage", "set"};
        int[][] art = {{R.drawable.info_center, R.drawable.info_center1}, {R.drawable.new_order, R.drawable.new_order1},
                {R.drawable.bill_manage, R.drawable.bill_manage1}, {R.drawable.set, R.drawable.set1}};
        // art[i][0] is a tab's selected drawable and art[i][1] its unselected one. Only the home
        // tab starts out selected.
        for (int i = 0; i < 4; i++) assertEquals(art[i][i == 0 ? 0 : 1], art(view(tabs[i])));
        assertEquals("深圳市恒达贸易有限公司", ((TextView) view("company_name")).getText().toString());
        ImageView banner = view("hengfu"), logo = view("logo_title");
        // Polls for up to 100 times 100 ms, which is 10 seconds, until both images are set.
        for (int i = 0; i < 100 && (banner.getDrawable() == null || logo.getDrawable() == null); i++) {
            Thread.sleep(100);   // the image loader fetches them on its own threads
            settle();
        }
        assertNotNull(banner.getDrawable());
        assertNotNull(logo.getDrawable());

        String[] tiles = {"history_order", "data_statistics", "notices", "nopaybill", "payed_bill", "history_bd", "liubiao", "feibiao"};
        Class<?>[] screens = {HistoryOrderActivity.class, DataStatisticsActivity.class, NoticesActivity.class, NoPayBillActivity.class,
                PayedBillActivity.class, History_BiaoDan_Activity.class, LiuBiaoActivtiy.class, FeiBiaoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            step("click:" + tiles[i]);
            assertOn(screens[i], null);
            step("back");
            assertOn(MainActivity.class, null);
        }

        step("click:set");
        // Only the set tab is selected now.
        for (int i = 0; i < 4; i++) assertEquals(art[i][i == 3 ? 0 : 1], art(view(tabs[i])));
        step("click:info_center");
        assertEquals(R.drawable.info_center, art(view("info_center")));

        step("back");
        // The first back only warns, with a toast.
        assertOn(MainActivity.class, "再按一次就退出系统");
        // After 3 seconds the earlier back no longer counts, so this back warns again.
        step("wait:3").step("back");
        assertOn(MainActivity.class, "再按一次就退出系统");
        step("back");
        // A second back straight after the warning finishes the main screen, which empties the
        // stack.
        assertTrue(stack.isEmpty());
    }

    @Test
    public void mainScreenKeepsOneSetOfTabsWhenRecreatedAndJumpsToBillsWhileStopped() {
        login(false);
        ActivityController<? extends Activity> main = stack.get(stack.size() - 1);
        main.recreate();   // e.g. after a rotation: the fragment manager brings the tabs back
        settle();
        int shown = 0;
        for (Fragment f : ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) shown++;
        }
        // Exactly one tab fragment is visible, so recreating did not add a second set of visible
        // tabs.
        assertEquals(1, shown);
        main.pause().saveInstanceState(new Bundle()).stop();   // another screen on top
        // The tiaozhuan broadcast is sent while the screen is stopped.
        main.get().sendBroadcast(new Intent("tiaozhuan"));
        settle();
        main.restart().resume();
        // After the restart, the bill tab shows its selected drawable.
        assertEquals(R.drawable.bill_manage, art(view("bill_manage")));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        launch().step("click:jump1").step("click:login");
        assertOn(Login_Activtiy.class, "账号不能为空!");
        step("text:tel=13800138000").step("click:login");
        assertOn(Login_Activtiy.class, "密码不能为空!");
        step("text:password=abc124").step("click:login");
        assertOn(Login_Activtiy.class, "账号或密码错误");
        assertEquals(null, pref("token"));
        // A refused login stores neither the token nor the password.
        assertEquals(null, pref("password"));   // kept only once the server accepts it
    }

    @Test
    public void aTokenSupersededByALoginElsewhereSendsTheUserBackToLogin() {
        login(true);
        // Logging in again with the same account over the API makes the app's token stale.
        hook("/api/Account/Login?account=13800138000&password=abc123&savetime=7");
        // The next request made with the stale token returns the user to Login.
        step("click:notices");
        assertOn(Login_Activtiy.class, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
        // The forced logout also switches auto-login off.
        assertEquals("NO", pref("autologin"));
    }

    @Test
    public void passwordResetRefusesABadPhoneAWrongOrMissingCodeAndPasswordsThatDiffer() {
        launch().step("click:jump1").step("click:forget_password");
        // A number one digit short is refused.
        step("text:mobile_edit=1380013800").step("click:getcode_btn");
        assertOn(ForgetPassword_Activity.class, "请输入正确的手机号!");
        step("text:mobile_edit=13800138000").step("click:nextstep_btn");
        assertOn(ForgetPassword_Activity.class, "验证码不能为空!");
        step("click:getcode_btn").step("sms:yzm_edit=13800138000");
        String right = ((TextView) view("yzm_edit")).getText().toString();
        // Adds one to the right code's sixth digit, modulo 10, so the code is always wrong: a code
        // ending in 9 ends in 0 instead. This assumes the code is at least six characters long.
        step("text:yzm_edit=" + right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10)).step("click:nextstep_btn");
        assertOn(ForgetPassword_Activity.class, "验证码错误");

        step("text:yzm_edit=" + right).step("click:nextstep_btn");
        assertOn(ConfirmForgetPassword_Activity.class, null);
        step("click:confirm_btn");
        assertOn(ConfirmForgetPassword_Activity.class, "新密码不能为空");
        // The two new passwords differ only in their last character.
        step("text:new_password=abc123").step("text:confirm_newpassword=abc12").step("click:confirm_btn");
        assertOn(ConfirmForgetPassword_Activity.class, "密码不一致，请重新输入");
    }
}
