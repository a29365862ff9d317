package com.music.forsharedmania.fuck;

import android.content.Context;

/**
 * Keeps the stored ad unit ids to this app: a copy running under another package name gets an
 * empty id.
 */
public class DoNotAndCanNotMirrorMyApp {

    private static final String PACKAGE_NAME = "com.music.forsharedmania";

    private final Context context;

    public DoNotAndCanNotMirrorMyApp(Context context) {
        this.context = context;
    }

    public String smartAds(String id) {
        return PACKAGE_NAME.equals(context.getPackageName()) ? id : "";
    }
}
