/*
 * Drives MainActivity and EditDeleteNewActivity together the way a user would: a row click, a long
 * click or the "new" menu item makes MainActivity start the second screen for a result. That
 * screen is built from the Intent MainActivity queued, then filled in and a button pressed. Its
 * result code and Intent are handed back to MainActivity, and the visible rows are checked. Each
 * test calls startMain, then openScreen, then click, because each step reads the state the
 * previous one leaves in the fields. The Studentenliste singleton outlives a restart of
 * MainActivity, so the persistence tests empty it before starting again.
 */
package com.example.listviewstdcheckbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * Edit, delete, add and cancel as a user does them: through MainActivity's list and menu, the
 * EditDeleteNewActivity that MainActivity starts, its buttons, and the result handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteNewTest {

    private MainActivity main;
    private ListView list;
    /**
     * The Intent that started the screen; click passes the same object back so MainActivity sees
     * the result as the answer to its own request.
     */
    private Intent started;
    private EditDeleteNewActivity screen;

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.listview);
    }

    /** Opens the screen with the Intent that MainActivity started. */
    private void openScreen() {
        // Takes the next queued start-for-result from MainActivity, so it must follow an action
        // that made MainActivity start the screen.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(EditDeleteNewActivity.class, started).setup().get();
    }

    private void fillIn(String name, String matrnr) {
        ((EditText) screen.findViewById(R.id.tname)).setText(name);
        ((EditText) screen.findViewById(R.id.tmatrnr)).setText(matrnr);
    }

    /**
     * Clicks a button and then forwards the screen's result by hand, because the two activities
     * are built separately and nothing delivers the result between them.
     */
    private void click(int buttonId) {
        screen.findViewById(buttonId).performClick();
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs work queued on the main thread so the list reflects the result before the test
        // reads its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * position counts visible child views, which match adapter positions only while the list is
     * scrolled to the top, as it is right after start.
     */
    private String text(int position, int id) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String screenText(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void clickEditsTheStudentInPlace() {
        startMain();
        shadowOf(list).performItemClick(1);
        openScreen();
        assertEquals(main.getString(R.string.actiontitle_edit), screenText(R.id.tvtitle));
        assertEquals(main.getString(R.string.bnsavechanges), screenText(R.id.bnok));
        assertEquals("Berg, Paula", screenText(R.id.tname));
        assertEquals("12365", screenText(R.id.tmatrnr));
        Spinner semester = screen.findViewById(R.id.spsemester);
        Spinner note = screen.findViewById(R.id.spnote);
        // Selects position 5 for this student; the semester is checked through the spinner
        // position, not the number.
        assertEquals(5, semester.getSelectedItemPosition());
        assertEquals(2.3, (Double) note.getSelectedItem(), 0.0);

        fillIn("Berg, Paul", "12366");
        // Position 2 is read back below as semester 3, so the stored semester is one above the
        // spinner position.
        semester.setSelection(2);
        // Note position 0 shows in the row as "1.0".
        note.setSelection(0);
        click(R.id.bnok);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Still 19 rows: editing replaces the student at index 1 rather than adding one.
        assertEquals(19, list.getCount());
        assertEquals("Berg, Paul", text(1, R.id.tvname));
        assertEquals("12366", text(1, R.id.tvmatrnr));
        assertEquals("1.0", text(1, R.id.tvnote));
        assertEquals(3, ((Student) list.getAdapter().getItem(1)).semester);
    }

    @Test
    public void longClickDeletesTheStudent() {
        startMain();
        // Calls the long-click listener directly with position 0, which opens the delete variant
        // of the screen.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        openScreen();
        assertEquals(main.getString(R.string.actiontitle_delete), screenText(R.id.tvtitle));
        assertEquals(main.getString(R.string.bndelete), screenText(R.id.bnok));
        click(R.id.bnok);

        // 19 becomes 18 and the former second row, Berg, moves to the top.
        assertEquals(18, list.getCount());
        assertEquals("Berg, Paula", text(0, R.id.tvname));
    }

    @Test
    public void menuNewAddsTheStudentAtTheTop() {
        startMain();
        shadowOf(main).clickMenuItem(R.id.menu_new_item);
        openScreen();
        assertEquals(main.getString(R.string.actiontitle_new), screenText(R.id.tvtitle));
        assertEquals(main.getString(R.string.bnnew), screenText(R.id.bnok));
        fillIn("Zink, Ole", "50505");
        click(R.id.bnok);

        // 19 becomes 20, the new student is at index 0 and the former first row shifts to index 1.
        assertEquals(20, list.getCount());
        assertEquals("Zink, Ole", text(0, R.id.tvname));
        assertEquals("50505", text(0, R.id.tvmatrnr));
        assertEquals("Adler, Lena", text(1, R.id.tvname));
    }

    @Test
    public void cancelLeavesTheListAsItWas() {
        startMain();
        shadowOf(list).performItemClick(0);
        openScreen();
        fillIn("Anders", "1");
        // The fields were changed before cancelling, so an unchanged row 0 shows that the entered
        // values were discarded.
        click(R.id.bnesc);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("cancel gedrückt", ShadowToast.getTextOfLatestToast());
        assertEquals("Adler, Lena", text(0, R.id.tvname));
    }

    @Test
    public void wrongInputKeepsTheScreenOpenAndChangesNothing() {
        startMain();
        shadowOf(list).performItemClick(0);
        openScreen();
        // Each case is name, matriculation number, expected toast: an empty name, a non-numeric
        // number and zero.
        String[][] cases = {
                {"", "12345", "Der Namen muss mindestens einen Buchstaben"},
                {"Adler, Lea", "12a", "Die Matrikelnummer muss numerisch sein (ganzzahlig, >0)"},
                {"Adler, Lea", "0", "Die Matrikelnummer muss größer 0 sein!"}};
        for (String[] c : cases) {
            fillIn(c[0], c[1]);
            // Clicks without forwarding a result, since a rejected input must leave the screen
            // open with no result to hand back.
            screen.findViewById(R.id.bnok).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        assertEquals("Adler, Lena", text(0, R.id.tvname));
        assertEquals("12345", text(0, R.id.tvmatrnr));
    }

    @Test
    public void indexOutsideTheListIsNotSaved() {
        startMain();
        shadowOf(list).performItemClick(18);
        openScreen();
        EditDeleteNewActivity edit = screen;
        // Opens a second screen, for deleting index 18, while the edit screen for index 18 is
        // still open; no row view is needed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 18, 18);
        openScreen();
        Studentenliste.getInstance().deleteStudent(0); // the list shrinks while both screens are open
        for (EditDeleteNewActivity open : new EditDeleteNewActivity[] {edit, screen}) {
            // With 18 students left, index 18 is past the end, so both edit and delete refuse to
            // save and stay open.
            open.findViewById(R.id.bnok).performClick();
            assertEquals("Fehlerhaftes Speichern: 18", ShadowToast.getTextOfLatestToast());
            assertFalse(open.isFinishing());
        }
    }

    @Test
    public void changesAreSavedAndReadBackOnTheNextStart() {
        startMain();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        openScreen();
        click(R.id.bnok);

        Studentenliste.getInstance().liste.clear(); // as in a new process
        // With the in-memory list emptied, 18 rows with Berg first can only come from the data
        // saved after the delete.
        startMain();
        assertEquals(18, list.getCount());
        assertEquals("Berg, Paula", text(0, R.id.tvname));
    }

    @Test
    public void unreadableFileGivesTheDefaults() throws Exception {
        // The first start provides a Context for the path of the app's private file.
        startMain();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(main.getFileStreamPath("studenten.bin")))) {
            out.writeInt(3); // three students announced, one written
            new Student("Einzig, Eva", 777, 2, 2.0).write2File(out);
        }
        // This start reads the truncated file; because reading fails after one student, the list
        // shows the 19 defaults rather than a partial list, and a toast reports the error.
        startMain();
        assertEquals(19, list.getCount());
        assertEquals("Adler, Lena", text(0, R.id.tvname));
        assertEquals("Fehler beim Lesen der Daten", ShadowToast.getTextOfLatestToast());
    }
}
