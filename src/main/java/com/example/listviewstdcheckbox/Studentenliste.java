package com.example.listviewstdcheckbox;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Process-wide singleton holding the student list and writing it to a private app file after every
 * change.
 */
public class Studentenliste {
    private Studentenliste(){};

    static private Studentenliste instance = new Studentenliste();

    private static final String TAG = MainActivity.class.getSimpleName();

    private final String FILENAME = "studenten.bin";

    /**
     * Der Inhalt muss nicht vor anderen Klassen geschützt sein, da ich eine
     * Instanz, eine ArrayList sowieso gemeinsam nutzen will.
     *
     * Darum kann ich mir Gertter und Setter ersparen
     */
    public ArrayList<Student> liste = new ArrayList<Student>();

    /**
     * Set by loadListe; changeStudent, deleteStudent and newStudent save through this context, so
     * loadListe must be called first.
     */
    private Context context = null;

    public static Studentenliste getInstance() {
        return instance;
    }

    /**
     * Init des Modules, welcber sich aus dem Speicher lädt.
     * Wenn dies nicht funktioniert (Dtei nicht vorhanden, Fehler beim Lesen), dann wird eine Default-Liste
     * geladen.
     */
    public void loadListe(Context context){
        this.context = context;

        Log.i(TAG, "#################################################### start loadliste ");
        if (Basis.FileExists(context, FILENAME)) { // die Datei existiert, dann ist zu lesen

            // loadInput may have added some students before failing, so the list is cleared before
            // the defaults are filled in.
            if(!loadInput(context)){  // bei !true  --> im Fehlerfall
                Log.i(TAG, "#################################################### Fehler beim Lesen ");
                liste.clear();
                initListe();
            }
            else {
                Log.i(TAG, "#################################################### Erfolgreiche Lesen ");
            }
        }
        else { // Datei nicht vorhanden, dann initialisiten
            Log.i(TAG, "#################################################### Datei nicht da ");
            initListe();
        }
    }

    /**
     * Init der Liste mit den Studierenden.
     *
     * Diese Methode führt nur dann aus, wenn es keine Datei mit den Daten gibt
     * oder das Lesen fehlschlägt.
     */
    private void initListe() {
        Log.i(TAG, "########################################################  in initListe ");
        // Clearing the list first keeps a second call from duplicating the entries.
        liste.clear();
        liste.add(new Student("Adler, Lena", 12345, 8, 1.0));
        liste.add(new Student("Berg, Paula", 12365, 6, 2.3));
        liste.add(new Student("Claus, Timo", 22345, 6, 3.3));
        liste.add(new Student("Dorn, Ida", 22365, 6, 4.0));
        liste.add(new Student("Eck, Felix", 22845, 5, 1.7));
        liste.add(new Student("Falk, Jonas", 22349, 5, 1.3));
        liste.add(new Student("Greif, Otto", 20445, 7, 2.7));
        liste.add(new Student("Hain, Lukas", 324455, 4, 3.3));
        liste.add(new Student("Iske, Ben", 324355, 7, 2.7));
        liste.add(new Student("Jost, Karl ", 324355, 3, 2.0));
        liste.add(new Student("Kroll, Emma", 324355, 3, 3.3));
        liste.add(new Student("Lenz, Mia", 33445, 2, 2.7));
        liste.add(new Student("Moor, Erik", 34645, 2, 5.0));
        liste.add(new Student("Nolte, Paul", 38345, 2, 4.0));
        liste.add(new Student("Ostrow, Jan", 39345, 1, 3.7));
        liste.add(new Student("Pohl, Rita", 40345, 1, 1.3));
        liste.add(new Student("Quast, Leon", 41445, 1, 3.0));
        liste.add(new Student("Rast, Nils", 42445, 1, 2.0));
        liste.add(new Student("Sorge, Tim", 44445, 1, 3.7));

        Log.i(TAG, "******************************** Modul Studenteliste,anzahl Studierende: " + liste.size());
    }

    /**
     * Die Daten des Studenten an Stelle index werden durch stdChange ersetzt
     * und die Liste gespeichert.
     *
     * @param stdChange
     * @param index
     * @return  true - kein Fehler
     *          false - Fehler, wenn Indez auserhalb des Bereiches
     */
    public boolean changeStudent(Student stdChange, int index) {
        // FEHTER, wenn Index außerhalb der Liste
        if(index < 0 || index>=liste.size()) {
            Log.i(TAG, "******************************** Modul changeStudent,Index außerhalb des Bereiches: " + index);
            return false;
        }

        Student std = liste.get(index);
        std.init(stdChange);

        // A save error only produces a toast; the change in memory still counts as success.
        if(!saveInput(context)){
            Basis.showToast(context, "Fehler beim Speichern der Liste");
        }

        return true;
    }

    /**
     * Einen Student an Stelle von index in der Liste löschen
     *
     * @param  index   index im Bereich
     * @return         erfolgreich gelöscht: true, sonst false
     */
    public boolean deleteStudent(int index) {
        // FEHTER, wenn Index außerhalb der Liste
        if(index < 0 || index>=liste.size()) {
            Log.i(TAG, "******************************** Modul deleteStudent,Index außerhalb des Bereiches: " + index);
            return false;
        }

        liste.remove(index);

        // The save result is ignored, so a failed write still reports the delete as successful.
        saveInput(context);

        return true;
    }

    /**
     * Einfügen eines neuen Studies
     *
     * Der neue Student wird an der Stelle 0 eingefügt!!!
     *
     * @param  stdNew  der neue Student
     * @return      immer true
     */
    public boolean newStudent(Student stdNew) {
        // Inserting at 0 shifts every existing index up by one.
        liste.add(0, stdNew);      // Stelle 0; da es ja dann das neueste Angemeldete ist

        saveInput(context);
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /////////// Manage PERSISTENT Daten   ///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Die Daten in einen File schreiben
     * @return  true -- fehlerfrei
     *          false -- Fehler
     */
    private boolean saveInput(Context context){
        FileOutputStream fout = null;
        DataOutputStream dout = null;

        try {
            // MODE_PRIVATE replaces any existing file, so each save writes the whole list.
            fout = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            dout = new DataOutputStream(fout);

            // File format: an int count, then one write2File record per student. loadInput reads
            // the same layout.
            dout.writeInt(liste.size());                      // Anzahl der Studenten
            for (Student std : liste) {
                std.write2File(dout);
            }
        } catch (IOException e) {
            Basis.showToast(context, "Fehler beim Schreiben der Daten");
            return false;
        } finally {
            try {
                // Closing fout before dout means data still buffered in dout is not flushed into
                // the already closed file stream.
                if (fout != null)
                    fout.close();
                if (dout != null)
                    dout.close();

            } catch (IOException e) {
                Basis.showToast(context, "Fehler beim Schreiben der Daten");
                return false;
            }
        }
        return true;
    }

    /**
     * Den File auslesen
     * @return  false --> Fehler
     *          true --> alles OK
     */
    private boolean loadInput(Context context) {
        FileInputStream fin = null;
        DataInputStream din = null;

        try {
            fin = context.openFileInput(FILENAME);
            din = new DataInputStream(fin);

            // The list is cleared before reading, so a partial read leaves only the students read
            // so far.
            liste.clear();

            // The loop trusts this count. A file with fewer records ends in IOException, which
            // loadListe treats as corrupt and replaces with the defaults.
            int anzStudierende = din.readInt();  // Anzahl der Studierenden
            for (int i = 0; i < anzStudierende; i++) {
                Student std = new Student();
                std.readFromFile(din);
                liste.add(std);

                Log.i(TAG, "Neuer Eintrag: " + std.name);
            }
        } catch (IOException e) {
            Basis.showToast(context, "Fehler beim Lesen der Daten");
            return false;
        } finally {
            try {
                if (fin != null)
                    fin.close();
                if (din != null)
                    din.close();

            } catch (IOException e) {
                Basis.showToast(context, "Fehler beim Lesen der Daten");
                return false;
            }
        }
        return true;
    }
}
