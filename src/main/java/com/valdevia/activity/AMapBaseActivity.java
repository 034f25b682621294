package com.valdevia.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's plain activities. AppCompat, so layouts inflate their TextViews as
 * AppCompatTextView; the manifest theme is Theme.AppCompat.
 */
public class AMapBaseActivity extends AppCompatActivity {
}
