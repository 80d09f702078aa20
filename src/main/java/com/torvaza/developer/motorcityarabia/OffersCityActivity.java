/*
 * Plain activity that only inflates the activity_offers_city layout, with no further behaviour.
 */
package com.torvaza.developer.motorcityarabia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OffersCityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_city);
    }
}
