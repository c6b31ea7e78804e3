/*
 * Smoke test that opens every activity declared in the app's manifest. It reads the declared
 * activities through PackageManager and builds each one with an explicit intent. It then runs one
 * second of main-looper time, and collects any failure instead of stopping at the first, so a
 * single assertion reports every broken screen with its trace.
 */
package com.free.vpn.tunnel.secure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachScreenOfTheManifestOpens() throws Exception {
        TestEnv.startStubServer();
        TestEnv.bindEngines();
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo screen : screens) {
            Intent intent = new Intent().setClassName(app, screen.name);
            try {
                // If a declared class is not an Activity, asSubclass throws, and that is recorded
                // below like any other failure.
                Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class), intent).setup();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Cutting at the first Robolectric frame keeps the message and the app frames and
                // drops the test-runner part of the stack.
                failures.add(screen.name + ": " + trace.toString().split("\n\tat org.robolectric")[0]);
            }
        }
        // Comparing against the empty string makes a failing run print every collected trace in
        // the assertion message.
        assertEquals("", String.join("\n", failures));
    }
}
