/*
 * Shows the about screen: onCreate only inflates activity_about as the whole content view and
 * keeps no state.
 */
package com.aldaria.orbcaliburswore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Opened from MainActivity's menu: shows the about text. */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
