package com.example.listviewstdcheckbox;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * Shows the shared student list. A click opens the edit screen and a long click opens the delete
 * screen. The options menu switches a checkbox selection mode on and off.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private DecimalFormat df = new DecimalFormat("0.0");

    private ListView listView = null;
    private StudentenAdapter adapter = null;

    // Für die checked Modus in der Menue
    private Menu menu = null;
    MenuItem menu_selectmoduson = null;
    MenuItem menu_selectmodusoff = null;
    MenuItem menu_selectall = null;
    MenuItem menu_invertselect = null;
    MenuItem menu_deleteselect = null;
    MenuItem menu_show_items = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Studentenliste stdliste = Studentenliste.getInstance();
        // The list has to be loaded before the adapter is created, because the adapter takes the
        // singleton's list reference in its constructor and logs its size.
        stdliste.loadListe(this);

        listView = (ListView) findViewById(R.id.listview);

        adapter = new StudentenAdapter(this);
        listView.setAdapter(adapter);

        // Long-Click: Löschen, einfacher Click: Bearbeiten
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position equals the index in Studentenliste.liste, so it is passed
                // on as STDINDEX.
                Student std = (Student) adapter.getItem(position);
                showEditDeleteNew(EditDeleteNewActivity.ACTION_DELETE, std, position);
                return true; // true: der Long-Click ist verbraucht,
                             // damit nicht zusätzlich onItemClick ausgelöst wird
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("***************************  clicked", "position " + position);
                Student std = (Student) adapter.getItem(position);
                showEditDeleteNew(EditDeleteNewActivity.ACTION_EDIT, std, position);
            }
        });
    }

    /**
     * Zurück-Pfeil in der ActionBar anzeigen, falls eine ActionBar vorhanden ist
     */
    @Override
    protected void onStart() {
        super.onStart();
        // getActionBar returns the framework action bar, which can be null in an AppCompat
        // activity, hence the null check.
        ActionBar ab =  getActionBar();
        if(ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Hier ist das Anmelden der nötigen Menus
     *
     * Nach ModusOnOff müssen die Menus selectioerte Einträge enabled
     * disabled werden. Dadurch, dass das Objekt der Menus bekannt
     * ist, können die Zustände frei gesetzt werden.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);


        // The items are kept in fields so setOptionSelectedMenus can enable or disable them later
        // without access to the Menu.
        menu_selectmoduson = menu.findItem(R.id.menu_selectmoduson_item);
        menu_selectmodusoff = menu.findItem(R.id.menu_selectmodusoff_item);
        menu_selectall = menu.findItem(R.id.menu_selectall_item);
        menu_invertselect = menu.findItem(R.id.menu_invertselect_item);
        menu_deleteselect = menu.findItem(R.id.menu_deleteselect_item);

        menu_show_items = menu.findItem(R.id.menu_show_items);

        // The menu starts outside selection mode, so only the "selection mode on" entry is
        // enabled.
        setOptionSelectedMenus(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Enable disable Menueinträge im Modus SelectWerte
     *
     * @param value true --> im SelectModus
     */
    private void setOptionSelectedMenus(boolean value) {

        // alle Menus, welche nicht im ModusSelect enabled sein dürfen
        menu_selectmoduson.setEnabled(!value);

        // alle Comand, welche dann enabled sein müssen
        // => alles andere false
        menu_selectmodusoff.setEnabled(value);
        menu_selectall.setEnabled(value);
        menu_invertselect.setEnabled(value);
        menu_deleteselect.setEnabled(value);
        menu_show_items.setEnabled(value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mnItem) {
        switch (mnItem.getItemId()) {
            case R.id.menu_selectall_item:
                // alle Zeilen werden sellektiert
                for (int i = 0; i < adapter.getCount(); i++) {
                    Student std = (Student) adapter.getItem(i);
                    std.setChecked(true);
                }
                // The Student objects were changed directly, so the ListView must be told to
                // redraw the rows and their checkboxes.
                adapter.notifyDataSetChanged();
                break;

            case R.id.menu_deleteselect_item:
                // von hinten, damit das Löschen die Indizes der noch offenen Zeilen nicht verschiebt
                for (int i = adapter.getCount() - 1; i >= 0; i--) {
                    Student item = (Student) adapter.getItem(i);
                    if (item.getChecked())
                        Studentenliste.getInstance().deleteStudent(i);
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.menu_invertselect_item:
                // die Auswahl aller Zeilen wird invertiert
                for (int i = 0; i < adapter.getCount(); i++) {
                    Student std = (Student) adapter.getItem(i);
                    std.invertChecked();
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.menu_show_items:
                // Collects the names of all checked students, one per line. With nothing checked
                // the toast text is empty.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Student std = (Student) adapter.getItem(i);
                    if (std.getChecked()) {
                        sb.append("   ");
                        sb.append(std.name);
                        sb.append("\n");
                    }
                }
                Basis.showToast(this, sb.toString());
                break;

            case R.id.menu_selectmoduson_item:
                // checkedModus only controls whether the rows show checkboxes. The checked flags
                // on the students stay set when the mode is switched off.
                adapter.checkedModus = true;
                adapter.notifyDataSetChanged();
                setOptionSelectedMenus(true);
                break;

            case R.id.menu_selectmodusoff_item:
                adapter.checkedModus = false;
                adapter.notifyDataSetChanged();
                setOptionSelectedMenus(false);
                break;

            case R.id.menu_new_item:
                Student stdNew = new Student();
                // Index -1 because a new student has no list position yet.
                showEditDeleteNew(EditDeleteNewActivity.ACTION_NEW, stdNew, -1);
                break;

            default:
                break;
        }
        return true;
    }

    private void showEditDeleteNew(int action, Student std, int index){
        // eine Activity für Bearbeiten, Löschen und Neu; die Aktion wird als Extra übergeben
        Intent intent = new Intent(this, EditDeleteNewActivity.class);
        Log.i("***************************  showEditDeleteNew", "index " + index);
        intent.putExtra(EditDeleteNewActivity.ACTION, action);
        intent.putExtra(EditDeleteNewActivity.STDINDEX, index);
        intent.putExtra(Student.STUDENT, std);

        // Request code 1 is matched again in onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) { // es handelt sich wirklich um die passende Activity
            // im EditDeleteNewActivity wurde entweder ein  Student edit/delete oder neu eingefügt
            // die Liste muss nun neu ausgegeeben werden
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The adapter shares the singleton list that the other activity modified, so a
                    // redraw is enough and nothing needs to be reloaded.
                    adapter.notifyDataSetChanged();
                    break;
                case Activity.RESULT_CANCELED:
                    Basis.showToast(this, "cancel gedrückt");
                    break;
                default:
                    break;
            }
        } else {
            // Entered for a request code other than 1; the toast shows resultCode, not
            // requestCode.
            Basis.showToast(this, "falscher resultCode:" + resultCode);
        }
    }
}
