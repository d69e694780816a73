/*
 * Robolectric smoke test that boots the app, checks that the Application object is MyApplication
 * with its singleton set, and follows the package's launcher intent into LoginActivity to see its
 * confirm button inflated.
 */
package com.bralatix.sweeprobot.l9korean;

import android.content.Context;
import android.content.Intent;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The first screen builds the app's HTTP client, which keeps its server for the whole run. */
    @Before
    public void setUp() throws Exception {
        // The returned server is not kept here. Starting it before any activity is built is all
        // this test needs.
        StandIn.start();
    }

    @Test
    public void applicationStartsAndTheLauncherOpensTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MyApplication);
        assertNotNull(MyApplication.getInstance());

        // This is resolved from the manifest's launcher entry, so changing which activity launches
        // the app fails the next line.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertNotNull(login.findViewById(R.id.btn_confirm));
    }
}
