/*
 * Prints, without asserting, which activity the splash started and whether the splash finished,
 * and builds a MainDrawer from that very intent.
 */
package com.calnovia.whatsanalyser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would: launches LoadingActivity, lets its splash run for about four
 * seconds, then shows the activity it handed over to. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Unlike the loop in LoadingActivityTest, this one never ends early: the splash always
        // gets the full 40 rounds of 100 ms.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the splash started nothing, next is null and the println below throws
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(MainDrawer.class, next).setup().get();
        System.out.println("LoadingActivity started " + next.getComponent().getShortClassName()
                + "; now showing " + shown.getLocalClassName() + "; LoadingActivity finished: " + splash.isFinishing());
    }
}
