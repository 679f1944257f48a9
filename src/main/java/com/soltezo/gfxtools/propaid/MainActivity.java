/*
 * Calls super.onCreate before setContentView, so the AppCompat activity is set up before
 * activity_main is inflated.
 */
package com.soltezo.gfxtools.propaid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// The start: its layout holds MainGfxFragment and nothing else.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
