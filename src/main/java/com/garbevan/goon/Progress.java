package com.garbevan.goon;

import android.app.Activity;
import android.os.Bundle;

/**
 * Holds no layout or logic of its own.
 */
public class Progress extends Activity {

	//--- Called when the activity is first created ---
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
