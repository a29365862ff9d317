/*
 * Runs the app from its launcher activity under Robolectric. It then prints the toolbar title,
 * then the tab labels with the selected one in brackets, then each row of the first list page.
 */
package com.music.forsharedmania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity with the
 * 4shared stand-in running, waits for the first page and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be listening before setup, because the first page requests its files as
        // soon as its view is created.
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is taken by reflection from the launcher intent, so the test names no
        // activity; asSubclass throws if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ListView firstPage = activity.findViewById(R.id.listMusic);
        // The list gets its adapter only after the answer arrives, so printing waits for it.
        StubServer.waitFor(() -> firstPage.getAdapter() != null);
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.print((i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()) + " ");
        }
        System.out.println();
        for (int i = 0; i < firstPage.getAdapter().getCount(); i++) {
            System.out.println("  " + firstPage.getAdapter().getItem(i));
        }
    }
}
