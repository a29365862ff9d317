package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.music.forsharedmania.s7ejuvttidawqla.GlobalAds;

/**
 * Base activity of the app: gives each screen its globalAds, made for that activity.
 */
public class BaseActivity extends AppCompatActivity {

    protected GlobalAds globalAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalAds = new GlobalAds(this);
    }
}
