package com.music.forsharedmania.lqztdsnl6vglggfdiu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.music.forsharedmania.s7ejuvttidawqla.K4Wce3KICZf7aALRY4;

/**
 * Base activity of the app: gives each screen its globalAds, made for that activity.
 */
public class G2ezBofQVgXG extends AppCompatActivity {

    protected K4Wce3KICZf7aALRY4 globalAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalAds = new K4Wce3KICZf7aALRY4(this);
    }
}
