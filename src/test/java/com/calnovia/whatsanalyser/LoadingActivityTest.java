/*
 * Robolectric tests that the splash starts MainDrawer and finishes after its ticks, even when
 * every tick is queued before the main looper runs any of them, and that Back asks before leaving.
 * The ticks come from a worker thread, so time passes by really sleeping the test thread and then
 * idling the main looper to run whatever the worker posted.
 */
package com.calnovia.whatsanalyser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Test
    public void splashHandsOverToMainDrawerAfterItsTicks() throws InterruptedException {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Runs up to 40 rounds of 100 ms, about four seconds, and ends early once the splash is
        // finishing.
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertHandedOver(splash);
    }

    @Test
    public void splashHandsOverWhenTheMainThreadFallsBehindItsTicks() throws InterruptedException {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Thread.sleep(4500); // the worker has posted five ticks before the first one runs
        shadowOf(Looper.getMainLooper()).idle();
        assertHandedOver(splash);
    }

    private void assertHandedOver(LoadingActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A missing intent becomes null, so a failure names the expected class instead of throwing
        // NullPointerException.
        assertEquals(MainDrawer.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheSplash() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        splash.tickCount = 6; // stops the worker's ticks, so only the dialog can finish it

        AlertDialog dialog = back(splash);
        assertEquals("Do you want to Exit ??",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing No must dismiss the dialog and leave the splash running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());

        // A second Back gives a new dialog, since the first one was dismissed.
        back(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    private AlertDialog back(LoadingActivity splash) {
        splash.onBackPressed();
        // The newest dialog Robolectric has recorded, which is the one onBackPressed just showed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
