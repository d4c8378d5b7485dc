package com.example.listviewstdcheckbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Single screen for editing, deleting and creating a student; ACTION selects the mode, STDINDEX
 * the list position and Student.STUDENT the student whose fields prefill the form.
 */
public class EditDeleteNewActivity extends AppCompatActivity {

    public static final String ACTION = "ACTION";
    public static final String STDINDEX = "STDINDEX";

    public static final int ACTION_EDIT   = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_NEW    = 3;

    private static final String TAG = MainActivity.class.getSimpleName();

    private  int action = ACTION_EDIT;
    private TextView tvtitle = null;
    private EditText tname = null;
    private EditText tmatrnr = null;
    private Spinner spsemester = null;
    private Spinner spnote = null;
    private Button bnok = null;
    private Button bnesc = null;
    private TextView tverror = null;
    private int indexStudent = -1;      // index in der Liste der Studierende

    private DecimalFormat df = new DecimalFormat("0.0");  // damit 2.0 statt 2 angezeigt wird

    private List<Double> notenliste = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_delete_new);

        Intent intent = super.getIntent();
        if (intent != null) {
            // -1 is the marker for a missing ACTION extra; the early return leaves all view fields
            // null, so any button click afterwards would fail.
            action = intent.getIntExtra(ACTION, -1);
            if (action == -1) { // dann ist andefasl was schiefgelaufen
                Basis.showToast(this, "Fehlerhafte Action");
                return;
            }
            // referenzen zu den views
            tvtitle = (TextView) findViewById(R.id.tvtitle);
            tname = (EditText) findViewById(R.id.tname);
            tmatrnr = (EditText) findViewById(R.id.tmatrnr);
            spsemester = (Spinner) findViewById(R.id.spsemester);
            spnote = (Spinner) findViewById(R.id.spnote);
            bnok = (Button) findViewById(R.id.bnok);
            tverror = (TextView) findViewById(R.id.tverror);

            //  setzten Texte und tvTitle und bnOk
            switch(action){
                case ACTION_DELETE:
                    tvtitle.setText(getString(R.string.actiontitle_delete));
                    bnok.setText(getString(R.string.bndelete));
                break;
                case ACTION_EDIT:
                    tvtitle.setText(getString(R.string.actiontitle_edit));
                    bnok.setText(getString(R.string.bnsavechanges));
                    break;
                case ACTION_NEW:
                    tvtitle.setText(getString(R.string.actiontitle_new));
                    bnok.setText(getString(R.string.bnnew));
                    break;
                default:
                    Basis.showToast(this, "Fehlerhafte Action: "+action);
                    return;
            }
            // um welchen Studenen handelt es sich
            indexStudent = intent.getIntExtra(STDINDEX, -1);

            // die logische Notenliste in einer Arraylist
            notenliste = new ArrayList<>();
            notenliste.add(1.0);
            notenliste.add(1.3);
            notenliste.add(1.7);
            notenliste.add(2.0);
            notenliste.add(2.3);
            notenliste.add(2.7);
            notenliste.add(3.0);
            notenliste.add(3.3);
            notenliste.add(3.7);
            notenliste.add(4.0);
            notenliste.add(5.0);

            // MainActivity always sends a Student, even an empty one for ACTION_NEW, so std is not
            // checked for null here.
            Student std = (Student) intent.getSerializableExtra(Student.STUDENT);
            tname.setText(std.name);
            tmatrnr.setText(Integer.toString(std.matrnr));
            // Semester 1 sits at spinner position 0. A new Student has semester -1, which gives
            // position -2.
            spsemester.setSelection(std.semester - 1);
            double note = std.note;

            ArrayAdapter<Double> notenAdapter = new ArrayAdapter<Double>(this, android.R.layout.simple_spinner_item, notenliste);
            spnote.setAdapter(notenAdapter);

            // Schleife über notenliste;
            for (int i = 0; i < notenliste.size(); i++) {
                if (note == notenliste.get(i)) {
                    spnote.setSelection(i);
                    break;
                }
            }
        }
        else{
            // Only reached when getIntent returns null, which happens before tvtitle is looked up,
            // so tvtitle is still null here.
            tvtitle.setText("intent ist null");
        }
    }

    /**
     * test ob die Eingabe korrekt ist, welche gemacht wurde
     * Bei Erfolg wird ein gefüllter Student geliefert,
     * sonst ein null
     *
     * @return   Student oder null
     */
    private Student checkInputs(){
        String name = tname.getText().toString();
        if (name.length() == 0) { // es wurde nichts eigetragen
            Basis.showToast(this, "Der Namen muss mindestens einen Buchstaben");
            return null;
        }

        /**
         * MEMO:
         * durch getInteg..() wird nicht ein primitives Int geliefert,
         * sondern ein Objekt.
         * In Java sind Objecte als NULL initialisierbar, primitive Typen nicht!!!
         * Primitives Int, wird mit 0 initialisiert
         * So ist der Test,ob der convert erfolgreich war, so realisiert
         */
        Integer Int = Basis.getIntegerNumber(tmatrnr.getText().toString());
        // A null result means the text could not be converted to an integer.
        if(Int == null) {
            Basis.showToast(this, "Die Matrikelnummer muss numerisch sein (ganzzahlig, >0)");
            return null;
        }
        int matrnr = Int;
        if(matrnr<1) {
            Basis.showToast(this, "Die Matrikelnummer muss größer 0 sein!");
            return null;
        }

        // Reverse of the mapping in onCreate: position 0 becomes semester 1.
        int semester = spsemester.getSelectedItemPosition() + 1;
        int indexNote = spnote.getSelectedItemPosition();
        // Relies on the spinner adapter being notenliste, so the position is a valid index into
        // it.
        double note =  notenliste.get(indexNote);
        return new Student(name, matrnr, semester, note);
    }

    /**
     * Click handler for the OK button. The list is only changed through the Studentenliste
     * singleton, which also persists the change. RESULT_OK is set only when the chosen action
     * succeeds.
     */
    public void bnok_Click(View view) {
        Studentenliste stdliste = Studentenliste.getInstance();

        switch(action) {
            case ACTION_DELETE:
                // Delete needs no input check; the form contents are ignored.
                if(!stdliste.deleteStudent(indexStudent)) {
                    Basis.showToast(this, "Fehlerhaftes Speichern: "+indexStudent);
                    return;
                }
                break;
            case ACTION_EDIT:
                Student std = checkInputs(); // std  ist danach gefüllt, wenn ein korrekter Student ensznden wurde, sonst null
                if(std == null){
                    return; // dann kann man sich den rest sparen, weil es nicht korrekt ist.
                }
                // changeStudent copies the fields into the existing list object, so checked state
                // and list order stay as they were.
                if (!stdliste.changeStudent(std, indexStudent)) {
                    Basis.showToast(this, "Fehlerhaftes Speichern: "+indexStudent);
                    return;
                }
                break;
            case ACTION_NEW:
                std = checkInputs(); // std  ist danach gefüllt, wenn ein korrekter Student ensznden wurde, sonst null
                if(std == null){
                    return; // dann kann man sich den rest sparen, weil es nicht korrekt ist.
                }
                // New students are inserted at position 0 of the list.
                if(!stdliste.newStudent(std)){
                    Basis.showToast(this, "Fehlerhaftes Einfügen: ");
                    return;
                }
                break;
            default:
                Basis.showToast(this, "Fehlerhafte Action: " + action);
                return;
        }

        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void bnesc_Click(View view) {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }
}
