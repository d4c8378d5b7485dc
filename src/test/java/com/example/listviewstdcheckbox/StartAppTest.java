/*
 * Starts the app as the launcher does: it resolves the package's launch Intent, checks that it
 * names MainActivity, builds MainActivity from that Intent in Robolectric and checks the first
 * default row. It prints each visible row's name, number and note, and checks that the list holds
 * 19 default students. It also checks that the first row's semester icon was created from
 * R.drawable.semx.
 */
package com.example.listviewstdcheckbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, in Robolectric, and prints the rows that the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsMainActivityWithTheDefaultStudents() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the app's manifest, so this checks that MainActivity is the activity
        // declared for the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(19, list.getCount());
        // Prints only rows that have views, which can be fewer than the 19 counted by the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.tvname) + " | " + text(row, R.id.tvmatrnr) + " | " + text(row, R.id.tvnote));
        }
        View first = list.getChildAt(0);
        assertEquals("Adler, Lena", text(first, R.id.tvname));
        assertEquals("12345", text(first, R.id.tvmatrnr));
        assertEquals("1.0", text(first, R.id.tvnote));
        ImageView icon = first.findViewById(R.id.ivsemester);
        // getCreatedFromResId gives the resource the drawable was loaded from, which identifies
        // the icon without comparing pixels.
        assertEquals(R.drawable.semx, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
