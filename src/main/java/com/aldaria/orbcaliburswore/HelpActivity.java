/*
 * Shows the help screen: onCreate only inflates activity_help as the whole content view and keeps
 * no state.
 */
package com.aldaria.orbcaliburswore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Opened from MainActivity's menu: shows the help text. */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
