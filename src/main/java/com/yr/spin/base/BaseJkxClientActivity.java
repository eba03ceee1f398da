package com.yr.spin.base;

/**
 * A screen of the app that talks to the backend without a presenter of its own.
 */
public class BaseJkxClientActivity extends BaseActivity {
}
