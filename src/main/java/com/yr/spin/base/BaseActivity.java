/*
 * Activity base the app's screens extend; getBaseActivity returns the activity itself.
 */
package com.yr.spin.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity getBaseActivity() {
        return this;
    }
}
