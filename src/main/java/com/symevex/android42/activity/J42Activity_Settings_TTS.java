/*
 * Opens the system accessibility settings screen and finishes at once, so only the settings screen
 * stays in view.
 */
package com.symevex.android42.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This activity opens the system accessibility settings, then finishes.
 */
public class J42Activity_Settings_TTS extends AppCompatActivity
{

    //----------------------------------------------------------------------------------------------------
    // Android Activity Lifecycle and Support
    //----------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent mServiceIntent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(mServiceIntent);
        // Finishing right after startActivity keeps this empty activity off the back stack beneath
        // the settings screen.
        finish();
    }
    //----------------------------------------------------------------------------------------------------
}
