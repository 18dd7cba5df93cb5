package org.norteto.bandtiles.main;

import android.app.Activity;
import android.os.Bundle;

import org.norteto.bandtiles.R;

/**
 * Shows a short text about the app.
 */
public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
