// Stand-in for Google Mobile Ads' banner, which is not served here: a grey box with the word "Ad"
// that shows where the banner stands.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so no banner event ever reaches it.
     */
    public void setAdListener(AdListener listener) {
    }
}
