/*
 * Robolectric tests of WhatsAppSender, reached as a user would reach it from MainDrawer's button.
 * A send stores the full international number through DatabaseHelper and opens a WhatsApp chat,
 * and numbers outside six to ten characters are refused. The third send waits for a full-screen ad
 * once one has loaded, and Back returns home. The helpers keep the activity and its starting
 * country code in fields and read the stored rows back with SQL.
 */
package com.calnovia.whatsanalyser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppSenderTest {
    /**
     * The activity under test. openWhileAdsLoad replaces it and every other helper reads it, so a
     * test must open the sender first.
     */
    private WhatsAppSender sender;
    /**
     * The picker's country code at opening. Expected numbers are built from it, so the tests hold
     * whatever country the picker starts on.
     */
    private String code;

    @Test
    public void homeOpensTheSender() {
        assertEquals(WhatsAppSender.class.getName(), fromHome().getComponent().getClassName());
    }

    @Test
    public void sendStoresTheNumberAndOpensTheChat() {
        open();
        EditText message = sender.findViewById(R.id.editText3);
        type("1512345");
        message.setText("hi & bye #1");
        click();
        Intent chat = shadowOf(sender).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // The message is percent-encoded: a space gives %20, & gives %26 and # gives %23. With
        // code 49, the phone part reads +491512345.
        assertEquals("https://api.whatsapp.com/send?phone=+" + code + "1512345&text=hi%20%26%20bye%20%231",
                chat.getDataString());
        assertEquals(Collections.singletonList("+" + code + "1512345"), stored());
        // A send clears both fields and sets the toolbar title back to the app name.
        assertEquals("", number().getText().toString());
        assertEquals("", message.getText().toString());
        assertEquals(sender.getString(R.string.app_name), toolbar().getTitle());
    }

    @Test
    public void numbersOutsideSixToTenCharactersAreRefused() {
        open();
        // Five and eleven digits lie just outside the accepted six to ten.
        for (String digits : new String[] {"12345", "12345678901"}) {
            type(digits);
            click();
            assertEquals("Invalid number", number().getError().toString());
        }
        assertNull(shadowOf(sender).getNextStartedActivity());
        assertEquals(Collections.emptyList(), stored());
    }

    @Test
    public void aFailedStoreIsToldAndTheChatStillOpens() {
        open();
        // Opens the same database file as the activity's own helper. With the table gone, the
        // insert returns -1, so addData reports failure and the toast appears.
        new DatabaseHelper(sender).getWritableDatabase().execSQL("DROP TABLE numbers_table");
        type("1512345");
        click();
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(sender).getNextStartedActivity().getDataString().contains("phone=+" + code + "1512345"));
    }

    @Test
    public void anotherCountryClearsTheNumberAndGivesItsCode() {
        open();
        type("1512345");
        ((CountryCodePicker) sender.findViewById(R.id.ccp)).setCountryForNameCode(code.equals("49") ? "FR" : "DE");
        assertEquals("", number().getText().toString());
        String newCode = code.equals("49") ? "33" : "49";
        type("1512345");
        // The toolbar title previews the full number: three spaces, a plus, the code, then the
        // digits typed.
        assertEquals("   +" + newCode + "1512345", toolbar().getTitle());
        click();
        assertEquals(Collections.singletonList("+" + newCode + "1512345"), stored());
    }

    @Test
    public void theMessageBoxSwapsTheMessageFieldWithTheBottomBanner() {
        open();
        View box = sender.findViewById(R.id.checkBox);
        EditText message = sender.findViewById(R.id.editText3);
        View banner = sender.findViewById(R.id.toadban);
        box.performClick();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        message.setText("hidden soon");
        box.performClick();
        assertEquals(View.GONE, message.getVisibility());
        assertEquals("", message.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void theThirdSendOpensTheChatWhenItsAdCloses() {
        open();
        for (String digits : new String[] {"1111111", "2222222"}) {
            type(digits);
            click();
            // Drains each chat intent, so the next check sees only the third send's intent.
            shadowOf(sender).getNextStartedActivity();
        }
        type("3333333");
        click();
        // open() has idled past InterstitialAd's three-second load, so the third send shows the ad
        // and waits. idle() then runs the posted close, which opens the chat.
        assertNull(shadowOf(sender).getNextStartedActivity());
        idle();
        assertTrue(shadowOf(sender).getNextStartedActivity().getDataString().contains("phone=+" + code + "3333333"));
        assertEquals(Arrays.asList("+" + code + "1111111", "+" + code + "2222222", "+" + code + "3333333"), stored());
    }

    @Test
    public void theThirdSendOpensTheChatAtOnceWhileNoAdHasLoaded() {
        // No idle happens here, so the three-second ad load never completes and nothing delays the
        // third chat.
        openWhileAdsLoad();
        for (String digits : new String[] {"1111111", "2222222", "3333333"}) {
            type(digits);
            click();
            assertTrue(shadowOf(sender).getNextStartedActivity().getDataString().contains("phone=+" + code + digits));
        }
    }

    @Test
    public void theOpeningAdShowsWhenTheCounterLeavesOneOverTheInterval() {
        // numberofads is 3 in R.xml.myconfigremot: a counter of 4 shows the ad, 5 doesn't.
        for (int counter : new int[] {4, 5}) {
            // The counter is committed before each opening, so the sender built next reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("your_prefs", Context.MODE_PRIVATE)
                    .edit().putInt("adskeynumber", counter).commit();
            open();
            // The toback enter animation is how the test detects that the opening ad was shown.
            assertEquals(counter == 4, shadowOf(sender).getPendingTransitionEnterAnimationResourceId() == R.anim.toback);
            // Each opening adds one to the stored counter.
            assertEquals(counter + 1, sender.getSharedPreferences("your_prefs", 0).getInt("adskeynumber", 0));
        }
    }

    @Test
    public void backAndTheToolbarItemReturnHome() {
        open();
        sender.onBackPressed();
        assertHome();
        // Builds a fresh sender, since Back finished the first one.
        open();
        shadowOf(sender).clickMenuItem(R.id.backtoback);
        assertHome();
    }

    private void assertHome() {
        assertEquals(MainDrawer.class.getName(), shadowOf(sender).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sender.isFinishing());
    }

    private Intent fromHome() {
        // Builds a fresh home screen on each call, so the sender is always launched with the
        // intent its button really sends.
        MainDrawer home = Robolectric.buildActivity(MainDrawer.class).setup().get();
        home.findViewById(R.id.opensender).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the sender as the user does, from the home screen's button. */
    private void open() {
        openWhileAdsLoad();
        // Without this idle, the third send would skip the ad, as
        // theThirdSendOpensTheChatAtOnceWhileNoAdHasLoaded shows.
        idle();
    }

    private void openWhileAdsLoad() {
        sender = Robolectric.buildActivity(WhatsAppSender.class, fromHome()).setup().get();
        code = ((CountryCodePicker) sender.findViewById(R.id.ccp)).getSelectedCountryCode();
    }

    /** Runs the main thread for three seconds, long enough for the ads to load. */
    private void idle() {
        // Advances the paused main looper's clock and runs the tasks that come due, such as the
        // 3000 ms ad load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private EditText number() {
        return sender.findViewById(R.id.nnnumbbber);
    }

    private Toolbar toolbar() {
        return sender.findViewById(R.id.toolbar);
    }

    private void type(String digits) {
        number().setText(digits);
    }

    private void click() {
        sender.findViewById(R.id.openwhitwhats).performClick();
    }

    private List<String> stored() {
        // Its own helper on the sender's context reaches the same numbers_table database that the
        // activity writes.
        Cursor cursor = new DatabaseHelper(sender).getReadableDatabase().rawQuery("SELECT number FROM numbers_table", null);
        List<String> numbers = new ArrayList<>();
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(0));
        }
        cursor.close();
        return numbers;
    }
}
