/*
 * Shows a splash screen for about three seconds, then opens MainDrawer and closes itself. onCreate
 * first compares the app's package name and a banner ad string resource with fixed values and
 * throws a NullPointerException if either differs. It then loads Remote Config values into fields
 * and starts a background thread. That thread posts one runnable per second to the UI-thread
 * handler, and the fourth of them starts the next screen unless the back-button dialog has already
 * finished the activity.
 */
package com.calnovia.whatsanalyser;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LoadingActivity extends AppCompatActivity {
    String needMessage, noDataMessage, titleText, headerText, compareFlag;
    TextView forsecur;
    String adsCountSetting;

    /**
     * Advanced only by the background thread, which stops at 6, so six runnables are posted in
     * total.
     */
    int tickCount = 0;
    /**
     * Created during activity construction on the UI thread, so everything posted to it runs there
     * and may touch views.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mhgcjdydtdyufl);
        // Crash on purpose when the package name or the ad unit id has been altered
        String packageCrash = null;
        String packageName = getPackageName();
        if (packageName.compareTo("com.calnovia.whatsanalyser") != 0) {
            // Dereferencing the null local throws NullPointerException, which aborts onCreate and
            // takes the app down.
            packageCrash.getBytes();
        }
        String bannerCrash = null;
        String bannerId = getString(R.string.my_server_banner_add_tracking);
        if (bannerId.compareTo("ca-app-pub-0000000000000000/0000000000") != 0) {
            bannerCrash.getBytes();
        }
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults answer every getString below until fetched values have been activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.myconfigremot);
        // Zero seconds treats any cached config as stale, so each fetch asks the server.
        long cacheExpiration = 0L;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0L;
        }
        // The fetch completes asynchronously and activateFetched runs only on success. The reads
        // that follow in this method therefore see the defaults or values activated during an
        // earlier launch, not this fetch.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();


                        }

                    }
                });
        compareFlag = mFirebaseRemoteConfig.getString("trueorfoalsetocompare");
        noDataMessage = mFirebaseRemoteConfig.getString("nodatahhh");
        needMessage = mFirebaseRemoteConfig.getString("needrabaashrinsaa");
        titleText = mFirebaseRemoteConfig.getString("blablatitle");
        headerText = mFirebaseRemoteConfig.getString("blablahadra");
        adsCountSetting = mFirebaseRemoteConfig.getString("numberofads");
        String repeatCrash = null;
        String currentPackage = getPackageName();
        if (currentPackage.compareTo("com.calnovia.whatsanalyser") != 0) {
            repeatCrash.getBytes();
        }

        compareFlag = mFirebaseRemoteConfig.getString("trueorfoalsetocompare");
        noDataMessage = mFirebaseRemoteConfig.getString("nodatahhh");
        needMessage = mFirebaseRemoteConfig.getString("needrabaashrinsaa");
        titleText = mFirebaseRemoteConfig.getString("blablatitle");
        headerText = mFirebaseRemoteConfig.getString("blablahadra");

        // Each of the six iterations posts its tick to the UI handler and then sleeps one second,
        // so tick n is posted about n-1 seconds after the thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (tickCount < 6) {
                    tickCount = tickCount + 1;
                    final int tick = tickCount;
                    handler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            // Each posted runnable acts on the tick it was posted for, however late
                            // it runs.
                            if (tick == 1) {
                                String packageName = getPackageName();
                                if (packageName.compareTo("com.calnovia.whatsanalyser") != 0) {
                                    toastMessage("Sending rapport for reverse engineering...");
                                }
                            }
                         else if (tick == 3) {
                                String sec = getPackageName();
                                if (sec.compareTo("com.calnovia.whatsanalyser") != 0) {
                                    forsecur.setText("Success");
                                }}
                            else if (tick == 4 && !isFinishing()) {

                                // Tick 4 is posted about three seconds after the thread starts,
                                // and does nothing once the user has chosen to exit. Ticks 5 and 6
                                // still arrive after finish() and do nothing.
                                Intent intent = new Intent(LoadingActivity.this, MainDrawer.class);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.righttoleft, R.anim.stableback);
                                finish();
                            }
                        }
                    });
                    try {
                        // An interrupt only prints the trace; the loop then goes on to the next
                        // tick without that pause.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }

            }
        }).start();
    }

    /**
     * Short toast on this activity, used here only by the tick 1 check.
     */
    private void toastMessage(String message) {
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back never closes the screen by itself; the activity finishes
        // only through Yes.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
        builder.setTitle("Info");
        builder.setMessage("Do you want to Exit ??");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After finish(), isFinishing() is true, so the tick 4 runnable skips opening
                // MainDrawer.
                LoadingActivity.this.finish();
            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing leaves the timer running, so navigation still happens at tick 4 if
                // that tick has not passed yet.
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
