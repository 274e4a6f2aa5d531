/*
 * Lets the user open a WhatsApp chat with any phone number by building an api.whatsapp.com send
 * link from a country code picker, a number field and an optional message. The text watcher keeps
 * the typed number in fullNumber. The open button checks its length, stores it through
 * DatabaseHelper and passes it to the WhatsApp app in an ACTION_VIEW intent. Two counters
 * persisted in the your_prefs SharedPreferences decide when interstitial ads appear: one counts
 * launches of this screen and the other counts valid open clicks. On the ad path the chat opens
 * only after the ad closes.
 */
package com.calnovia.whatsanalyser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hbb20.CountryCodePicker;

public class WhatsAppSender extends AppCompatActivity {
    Button openButton;
    CountryCodePicker countryCodePicker;
    EditText phoneNumberField,messageField, editTextCarrierNumber;
    DatabaseHelper mDatabaseHelper;
    CheckBox checkBox;
    String countryCode;
    Intent whatsAppIntent;
    /**
     * Holds "+", the country code and the typed digits; it is rebuilt on every edit of
     * phoneNumberField and read by both send paths.
     */
    String fullNumber;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd secondInterstitialAd;
    String adsCountString;
    /**
     * Launch interval for the first interstitial, parsed from the numberofads Remote Config
     * string.
     */
    int adsInterval;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jtydjvytduygb);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setSubtitleTextColor(Color.WHITE);
        // Initializes the ads SDK with the app id before any ad loads.
        MobileAds.initialize(this, getString(R.string.ad_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener(){

            // Retries the top banner every time it fails, with no limit and no delay.
            public void onAdFailedToLoad(int i) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });

        // Second banner; the checkbox listener hides it while the message field is shown.
        AdView adView = findViewById(R.id.toadban);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.my_server_inter_without_save));
        // The first interstitial is loaded here and shown only from its onAdLoaded callback.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.myconfigremot);
        long cacheExpiration = 0L;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0L;
        }
        // numberofads is read right after this fetch starts, so it comes from the XML defaults or
        // an earlier activated fetch, not from this one.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();

                        }

                    }
                });
         adsCountString = mFirebaseRemoteConfig.getString("numberofads");
         // The string must parse as a nonzero integer: parseInt throws on anything else, and zero
         // would make the modulus below throw.
         adsInterval = Integer.parseInt(adsCountString);

        SharedPreferences adPrefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
        // On the first launch the counter reads adsInterval as its default, and each launch stores
        // the value it read plus one. With an interval of 5 the reads run 5, 6, 7, …, so 6 % 5 ==
        // 1 shows the ad on the 2nd launch, then on the 7th, the 12th and so on.
        int adCounter = adPrefs.getInt("adskeynumber", adsInterval);
        SharedPreferences.Editor editor = adPrefs.edit();
        editor.putInt("adskeynumber", adCounter+1);
        editor.apply();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // adCounter is this launch's value, fixed when the listener was created, so a
                // reload that succeeds after a failure checks the same value.
                if (adCounter % adsInterval == 1) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        overridePendingTransition(R.anim.toback, R.anim.stable);

                    }
                }


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Reloads at once after each failure, so a due ad can still appear later during
                // this launch.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mDatabaseHelper = new DatabaseHelper(this);
        TranslateAnimation animate = new TranslateAnimation(400,0,0,0);
        animate.setDuration(1000);
        mToolbar.startAnimation(animate);
        // Separate interstitial for the open-button path. It is reloaded after every close and
        // every failure so that the next due click finds it ready.
        secondInterstitialAd = new InterstitialAd(this);
        secondInterstitialAd.setAdUnitId(getString(R.string.my_server_inter_without_save));
        secondInterstitialAd.loadAd(new AdRequest.Builder().build());
        secondInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                secondInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                secondInterstitialAd.loadAd(new AdRequest.Builder().build());
                AddData(fullNumber);
                String message = messageField.getText().toString();
                whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                String whatsappAPI = "https://api.whatsapp.com/send?phone=" + fullNumber + "&text=" + Uri.encode(message);
                whatsAppIntent.setData(Uri.parse(whatsappAPI));
                // setPackage restricts the intent to the WhatsApp app; startActivity throws
                // ActivityNotFoundException if no activity in that package matches.
                whatsAppIntent.setPackage("com.whatsapp");
                startActivity(whatsAppIntent);
                overridePendingTransition(R.anim.righttoleft, R.anim.stableback);
                // Clearing the number fires the text watcher, which rewrites the title and
                // fullNumber to the bare prefix. The title reset must therefore come after this
                // line.
                phoneNumberField.setText(null);
                messageField.setText(null);
                mToolbar.setTitle(getString(R.string.app_name));
                // A negative start offset slides the toolbar in from the left, the reverse of the
                // entry animation in onCreate.
                TranslateAnimation animate = new TranslateAnimation(-400,0,0,0);
                animate.setDuration(1000);
                mToolbar.startAnimation(animate);
            }

        });
        openButton = findViewById(R.id.openwhitwhats);
        countryCodePicker = findViewById(R.id.ccp);
        phoneNumberField = findViewById(R.id.nnnumbbber);
        messageField = findViewById(R.id.editText3);
        checkBox = findViewById(R.id.checkBox);
        editTextCarrierNumber = findViewById(R.id.editText_carrierNumber);
        // Lets the picker judge the number in editTextCarrierNumber against the selected country,
        // which drives the validity listener below.
        countryCodePicker.registerCarrierNumberEditText(editTextCarrierNumber);


        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message field and the second banner take turns on screen; unchecking also
                // clears the message, so an empty text is sent.
                if (checkBox.isChecked()) {
                    messageField.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.GONE);
                } else {
                    messageField.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                    messageField.setText(null);
                }

            }
        });
        countryCodePicker.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                // countryCode is assigned only here, so it holds the code selected when validity
                // last changed.
                countryCode = countryCodePicker.getSelectedCountryCode();
                // Clearing the field fires the text watcher, which rebuilds the title and
                // fullNumber with the new code.
                phoneNumberField.setText(null);
                phoneNumberField.setSelection(phoneNumberField.getText().length());


            }
        });
        phoneNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneNumberField.getText().length() >= 0) {
                    // Example: code 44 and digits 7700900123 give the title "   +447700900123" and
                    // fullNumber "+447700900123".
                    String heading = "   +" + countryCode + phoneNumberField.getText().toString();
                    mToolbar.setTitle(heading);
                    fullNumber = "+" + countryCode + phoneNumberField.getText().toString();
                }
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Accepts 6 to 10 characters in phoneNumberField; anything else only sets an error
                // on the field.
                if (phoneNumberField.length() > 5 && phoneNumberField.length() < 11) {


                    SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
                    // Defaults to -1, and the stored value is always the read value plus one.
                    // Reads run -1, 0, 1, …, so the ad path is taken on the 3rd, 13th, 23rd valid
                    // click when an ad has loaded; otherwise the chat opens at once.
                    int clickCounter = prefs.getInt("your_int_key", -1);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("your_int_key", clickCounter + 1);
                    editor.apply();
                    if (clickCounter % 10 == 1 && secondInterstitialAd.isLoaded()) {


                        // The chat is not opened here; onAdClosed of this ad opens it.
                        secondInterstitialAd.show();
                        overridePendingTransition(R.anim.righttoleft, R.anim.stableback);

                        secondInterstitialAd.loadAd(new AdRequest.Builder().build());
                    } else {

                        // Direct path: store the number, then open the chat and reset the form,
                        // matching onAdClosed step for step.
                        AddData(fullNumber);
                        String message = messageField.getText().toString();
                        whatsAppIntent = new Intent(Intent.ACTION_VIEW);
                        String whatsappAPI = "https://api.whatsapp.com/send?phone=" + fullNumber + "&text=" + Uri.encode(message);
                        whatsAppIntent.setData(Uri.parse(whatsappAPI));
                        whatsAppIntent.setPackage("com.whatsapp");
                        startActivity(whatsAppIntent);
                        overridePendingTransition(R.anim.righttoleft, R.anim.stableback);
                        phoneNumberField.setText(null);
                        messageField.setText(null);
                        mToolbar.setTitle(getString(R.string.app_name));
                        TranslateAnimation animate = new TranslateAnimation(-400,0,0,0);
                        animate.setDuration(1000);
                        mToolbar.startAnimation(animate);

                    }
                } else {
                    phoneNumberField.setError("Invalid number");
                }



            }
        });
    }

    public void AddData(String newEntry) {
        // When addData returns false the user gets a toast, but both callers go on to open the
        // chat anyway.
        boolean insertData = mDatabaseHelper.addData(newEntry);

        if (!insertData) {
            toastMessage("something went wrong");
        }
    }
    private void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh MainDrawer and finishes this screen instead of popping the
        // back stack.
        Intent intent = new Intent(WhatsAppSender.this, MainDrawer.class);
        startActivity(intent);
        overridePendingTransition(R.anim.toback, R.anim.stable);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backactivity,menu);
        return true;

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back item reuses onBackPressed, so it also returns to MainDrawer; the
        // superclass result is still returned.
        if (id == R.id.backtoback) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
