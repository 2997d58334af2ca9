package com.ixvotro.en;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void firstRunShowsTheIntroThenLogin() {
        app.launch();
        assertEquals(SwitchActivity.class, app.current().getClass());
        app.step("click:jump1");
        assertEquals(Login_Activtiy.class, app.current().getClass());
    }
}
