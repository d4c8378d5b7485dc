/*
 * Exercises the options menu's selection mode by calling MainActivity.onOptionsItemSelected with
 * MainActivity's own MenuItem fields, and checks which items are enabled, whether each row's
 * checkbox is shown, and which Student objects are checked. A fresh MainActivity is built before
 * every test. Checked flags are read from the Studentenliste singleton, so rows that are not on
 * screen are counted too. One test restarts MainActivity after emptying the singleton to show that
 * a selection delete was saved.
 */
package com.example.listviewstdcheckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The options menu's selection mode, driven through MainActivity's own menu items and list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionMenuTest {

    private MainActivity main;
    private ListView list;

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.listview);
    }

    /** Selects the item as a user can: only while it is enabled. */
    private void select(MenuItem item) {
        // Fails instead of selecting a disabled item, because a user cannot pick one, so each test
        // only follows paths the menu allows.
        assertTrue(item.getTitle() + " enabled", item.isEnabled());
        main.onOptionsItemSelected(item);
        // Lets queued main-thread work, such as a list refresh, run before the test checks rows or
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CheckBox box(int position) {
        return list.getChildAt(position).findViewById(R.id.chkchecked);
    }

    private Student student(int position) {
        return (Student) list.getAdapter().getItem(position);
    }

    /**
     * In mode, "mode on" is disabled and the other five items are enabled; out of mode it is the
     * reverse.
     */
    private void assertModeMenu(boolean on) {
        assertEquals(!on, main.menu_selectmoduson.isEnabled());
        MenuItem[] modeItems = {main.menu_selectmodusoff, main.menu_selectall, main.menu_invertselect,
                main.menu_deleteselect, main.menu_show_items};
        for (MenuItem item : modeItems) {
            assertEquals(item.getTitle().toString(), on, item.isEnabled());
        }
    }

    @Test
    public void selectionModeShowsAndHidesTheCheckboxes() {
        assertModeMenu(false);
        select(main.menu_selectmoduson);
        assertModeMenu(true);
        // Loops over the visible rows only, since only those have views whose checkbox can be
        // checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, box(i).getVisibility());
        }
        select(main.menu_selectmodusoff);
        assertModeMenu(false);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, box(i).getVisibility());
        }
    }

    @Test
    public void rowCheckboxFlipsItsStudent() {
        select(main.menu_selectmoduson);
        // Clicking the box must change both the Student at adapter position 2 and the box itself,
        // and no other student.
        box(2).performClick();
        assertTrue(student(2).getChecked());
        assertTrue(box(2).isChecked());
        assertEquals(1, countChecked());
    }

    @Test
    public void selectAllChecksEveryStudent() {
        select(main.menu_selectmoduson);
        select(main.menu_selectall);
        // 19 means every student in the singleton, including rows that are not on screen.
        assertEquals(19, countChecked());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(box(i).isChecked());
        }
    }

    @Test
    public void invertFlipsEveryStudent() {
        select(main.menu_selectmoduson);
        box(0).performClick();
        // One of 19 was checked, so inverting leaves 18 checked and student 0 unchecked.
        select(main.menu_invertselect);
        assertEquals(18, countChecked());
        assertEquals(false, student(0).getChecked());
        assertEquals(false, box(0).isChecked());
    }

    @Test
    public void showSelectedListsTheCheckedNamesInListOrder() {
        select(main.menu_selectmoduson);
        box(2).performClick();
        box(0).performClick();
        select(main.menu_show_items);
        // Clicked as 2 then 0, but listed as 0 then 2, so the order follows the list, not the
        // clicks; each name has three leading spaces and a trailing newline.
        assertEquals("   Adler, Lena\n   Claus, Timo\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedRemovesTheCheckedAndSavesTheList() {
        select(main.menu_selectmoduson);
        int[] checked = {1, 2, 4}; // Berg, Claus (adjacent) and Eck
        for (int position : checked) {
            box(position).performClick();
        }
        // Deletes three of 19, leaving 16; the four names left at the top show that adjacent and
        // separate checked rows are all removed.
        select(main.menu_deleteselect);
        assertRemaining();

        Studentenliste.getInstance().liste.clear(); // as in a new process
        // The second check after the restart shows that the delete was also written out, not only
        // applied in memory.
        startMain();
        assertRemaining();
    }

    private void assertRemaining() {
        assertEquals(16, list.getCount());
        String[] names = {"Adler, Lena", "Dorn, Ida", "Falk, Jonas", "Greif, Otto"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tvname)).getText().toString());
        }
    }

    /**
     * Counts over the whole singleton list rather than the visible rows.
     */
    private int countChecked() {
        int n = 0;
        for (Student std : Studentenliste.getInstance().liste) {
            if (std.getChecked()) n++;
        }
        return n;
    }
}
