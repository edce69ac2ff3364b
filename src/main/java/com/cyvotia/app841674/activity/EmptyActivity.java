package com.cyvotia.app841674.activity;

import android.os.Bundle;

import com.cyvotia.app841674.R;

/**
 * basic test activity for use with unit tests
 *
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the test layout is set; all other behaviour comes from BaseActivity.
        setContentView(R.layout.fortestsonly);
    }
    
    
    
}
