/*
 * Shows the maindrawer layout and makes its opensender button start WhatsAppSender, with custom
 * enter and exit animations in place of the default transition.
 */
package com.calnovia.whatsanalyser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen that LoadingActivity hands over to. Its button opens WhatsAppSender.
 */
public class MainDrawer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindrawer);
        findViewById(R.id.opensender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainDrawer.this, WhatsAppSender.class));
                // Called right after startActivity, so these animations apply to the transition
                // that call began.
                overridePendingTransition(R.anim.righttoleft, R.anim.stableback);
            }
        });
    }
}
