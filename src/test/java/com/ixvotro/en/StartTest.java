package com.ixvotro.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotro.en.util.PreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost app = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    private static String pref(String key) {
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    private void assertOn(Class<?> screen, String toast) {
        assertEquals(screen, app.current().getClass());
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A first run through the intro to Login, then a login with the seeded account. */
    private void login(boolean autoLogin) {
        app.launch().step("click:jump1").step("text:tel=13800138000").step("text:password=abc123");
        if (autoLogin) app.step("click:check_box");
        app.step("click:login");
        assertOn(MainActivity.class, "登录成功");
    }

    private static int art(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsTheIntroThenLogin() {
        app.launch();
        assertOn(SwitchActivity.class, null);
        ViewGroup dots = app.view("linerLayoutID");
        View pager = app.view("switchLayoutID");
        app.step("swipe:switchLayoutID=left");
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        app.step("click:linerLayoutID/2");
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(2).isEnabled());
        app.step("click:lijitiyan");
        assertOn(Login_Activtiy.class, null);
    }

    @Test
    public void laterRunsLogInByThemselvesOnlyWhenAutoLoginIsTicked() {
        login(false);
        app.step("back").step("back").step("restart");
        assertOn(Welcome_Activtiy.class, null);
        app.step("wait:3");
        assertOn(Login_Activtiy.class, null);

        app.step("text:tel=13800138000").step("text:password=abc123").step("click:check_box").step("click:login");
        assertEquals("OK", pref("autologin"));
        String token = pref("token");
        app.step("back").step("back").step("restart").step("wait:3");
        assertOn(MainActivity.class, null);
        assertNotEquals(token, pref("token"));   // logged in anew with the stored account and password
    }

    @Test
    public void loginStoresTheProfileAndOpensTheMainScreen() {
        app.launch().step("click:jump1");
        View root = app.view("splash_root"), form = app.view("layout");
        int w = root.getWidth(), h = root.getHeight();
        root.layout(0, 0, w, h / 2);   // the window shrinks above the soft keyboard (adjustResize)
        assertEquals(-250, form.getPaddingTop());
        root.layout(0, 0, w, h);
        assertEquals(0, form.getPaddingTop());

        app.step("text:tel=13800138000").step("text:password=abc123").step("click:login");
        assertOn(MainActivity.class, "登录成功");
        assertEquals("王经理", pref("nick_name"));
        assertEquals("ship@example.com", pref("email"));
        assertEquals("深圳市恒达贸易有限公司", pref("company_name"));
        assertTrue(pref("logo").endsWith("/qyimgs/logo.png"));
        assertEquals(32, pref("token").length());
    }

    @Test
    public void forgottenPasswordIsSetAnewOverHttps() {
        app.launch().step("click:jump1").step("click:forget_password");
        app.step("text:mobile_edit=13900139000").step("click:getcode_btn");
        assertOn(ForgetPassword_Activity.class, "发送成功");
        app.step("sms:yzm_edit=13900139000").step("click:nextstep_btn");
        assertOn(ConfirmForgetPassword_Activity.class, null);
        app.step("text:new_password=new789").step("text:confirm_newpassword=new789").step("click:confirm_btn");
        assertOn(Login_Activtiy.class, "修改成功");
        app.step("text:tel=13900139000").step("text:password=xyz789").step("click:login");
        assertOn(Login_Activtiy.class, "账号或密码错误");
        app.step("text:password=new789").step("click:login");
        assertOn(MainActivity.class, "登录成功");
    }

    @Test
    public void mainScreenOpensOnTheHomeTabAndLeavesOnASecondBack() throws Exception {
        login(false);
        String[] tabs = {"info_center", "new_order", "bill_manage", "set"};
        int[][] art = {{R.drawable.info_center, R.drawable.info_center1}, {R.drawable.new_order, R.drawable.new_order1},
                {R.drawable.bill_manage, R.drawable.bill_manage1}, {R.drawable.set, R.drawable.set1}};
        for (int i = 0; i < 4; i++) assertEquals(art[i][i == 0 ? 0 : 1], art(app.view(tabs[i])));
        assertEquals("深圳市恒达贸易有限公司", ((TextView) app.view("company_name")).getText().toString());
        ImageView banner = app.view("hengfu"), logo = app.view("logo_title");
        for (int i = 0; i < 100 && (banner.getDrawable() == null || logo.getDrawable() == null); i++) {
            Thread.sleep(100);   // the image loader fetches them on its own threads
            app.settle();
        }
        assertNotNull(banner.getDrawable());
        assertNotNull(logo.getDrawable());

        String[] tiles = {"history_order", "data_statistics", "notices", "nopaybill", "payed_bill", "history_bd", "liubiao", "feibiao"};
        Class<?>[] screens = {HistoryOrderActivity.class, DataStatisticsActivity.class, NoticesActivity.class, NoPayBillActivity.class,
                PayedBillActivity.class, History_BiaoDan_Activity.class, LiuBiaoActivtiy.class, FeiBiaoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            app.step("click:" + tiles[i]);
            assertOn(screens[i], null);
            app.step("back");
            assertOn(MainActivity.class, null);
        }

        app.step("click:set");
        for (int i = 0; i < 4; i++) assertEquals(art[i][i == 3 ? 0 : 1], art(app.view(tabs[i])));
        app.step("click:info_center");
        assertEquals(R.drawable.info_center, art(app.view("info_center")));

        app.step("back");
        assertOn(MainActivity.class, "再按一次就退出系统");
        app.step("wait:3").step("back");
        assertOn(MainActivity.class, "再按一次就退出系统");
        app.step("back");
        assertTrue(app.stack.isEmpty());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        app.launch().step("click:jump1").step("click:login");
        assertOn(Login_Activtiy.class, "账号不能为空!");
        app.step("text:tel=13800138000").step("click:login");
        assertOn(Login_Activtiy.class, "密码不能为空!");
        app.step("text:password=abc124").step("click:login");
        assertOn(Login_Activtiy.class, "账号或密码错误");
        assertEquals(null, pref("token"));
    }

    @Test
    public void aTokenSupersededByALoginElsewhereSendsTheUserBackToLogin() {
        login(true);
        AppHost.hook("/api/Account/Login?account=13800138000&password=abc123&savetime=7");
        app.step("click:notices");
        assertOn(Login_Activtiy.class, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
        assertEquals("NO", pref("autologin"));
    }

    @Test
    public void passwordResetRefusesABadPhoneAWrongOrMissingCodeAndPasswordsThatDiffer() {
        app.launch().step("click:jump1").step("click:forget_password");
        app.step("text:mobile_edit=1380013800").step("click:getcode_btn");
        assertOn(ForgetPassword_Activity.class, "请输入正确的手机号!");
        app.step("text:mobile_edit=13800138000").step("click:nextstep_btn");
        assertOn(ForgetPassword_Activity.class, "验证码不能为空!");
        app.step("click:getcode_btn").step("sms:yzm_edit=13800138000");
        String right = ((TextView) app.view("yzm_edit")).getText().toString();
        app.step("text:yzm_edit=" + right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10)).step("click:nextstep_btn");
        assertOn(ForgetPassword_Activity.class, "验证码错误");

        app.step("text:yzm_edit=" + right).step("click:nextstep_btn");
        assertOn(ConfirmForgetPassword_Activity.class, null);
        app.step("click:confirm_btn");
        assertOn(ConfirmForgetPassword_Activity.class, "新密码不能为空");
        app.step("text:new_password=abc123").step("text:confirm_newpassword=abc12").step("click:confirm_btn");
        assertOn(ConfirmForgetPassword_Activity.class, "密码不一致，请重新输入");
    }
}
