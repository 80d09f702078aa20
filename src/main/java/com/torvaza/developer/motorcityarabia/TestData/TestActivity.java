/*
 * Shows a screen inflated from R.layout.activity_test at creation; it holds no state and adds
 * nothing else to AppCompatActivity.
 */
package com.torvaza.developer.motorcityarabia.TestData;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvaza.developer.motorcityarabia.R;

public class TestActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
