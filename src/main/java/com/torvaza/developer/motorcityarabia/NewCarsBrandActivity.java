/*
 * Shows the new-cars brand layout and nothing else; it binds no views and loads no data.
 */
package com.torvaza.developer.motorcityarabia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NewCarsBrandActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cars_brand);
    }
}
