package com.ixvotro.en;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the app from its launcher activity, then the user's steps given in -Dsteps. */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppHost {

    @Test
    public void start() {
        launch();
        steps(System.getProperty("steps", ""));
    }
}
