/*
 * Holds one student's name, matriculation number, semester and grade, plus a selection flag that
 * is kept only in memory. It is Serializable, so a whole Student can be passed as an intent extra
 * under the STUDENT key. The semester picks a row icon. The four data fields go to and from a data
 * stream in a fixed order: UTF name, matrnr int, semester int, note double.
 */
package com.example.listviewstdcheckbox;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class Student implements Serializable {
    private static final String TAG = MainActivity.class.getSimpleName();

    public static final String STUDENT = "STUDENT";

    public String name = "";
    public int    matrnr = -1;
    public int    semester = -1;
    public double note = 0.0;
    /**
     * Not written by either write method and not copied by init, so the selection is lost when the
     * data is saved and reloaded.
     */
    private boolean isChecked = false;

    // leerer Student, z.B. für das Einlesen aus der Datei
    public Student() {}

    public Student(String name, int matrnr, int semester, double note) {
        this.name = name;
        this.matrnr = matrnr;
        this.semester = semester;
        this.note = note;
    }

    /**
     * Copies only the four data fields, so an entry edited in place keeps its own isChecked state
     * and stays the same object.
     */
    public void init(Student std) {
        this.name   = std.name;
        this.matrnr = std.matrnr;
        this.semester = std.semester;
        this.note   = std.note;
    }

    public boolean getChecked() { return isChecked; }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void invertChecked() {
        this.isChecked = !this.isChecked;
    }

    public int getIdForDrawable(){
        int id;

        // Semesters 1 to 6 each have their own image, 7 maps to bachelor and 8 to semx. Any other
        // value, such as the -1 of a Student built with the empty constructor, falls back to sem1
        // and is logged.
        switch(semester){
            case 1: id = R.drawable.sem1;
                break;
            case 2: id = R.drawable.sem2;
                break;
            case 3: id = R.drawable.sem3;
                break;
            case 4: id = R.drawable.sem4;
                break;
            case 5: id = R.drawable.sem5;
                break;
            case 6: id = R.drawable.sem6;
                break;
            case 7: id = R.drawable.bachelor;
                break;
            case 8: id = R.drawable.semx;
                break;
            default: id = R.drawable.sem1;
                Log.e(TAG, "##################################  in getIdForDrawable: semester: "+semester);
        }
        return id;
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /////////// Manage Ein/Auslese Stream   ///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Schreib dieses Studenten auf den Stream
     * @param dout  Stream
     * @return      true -->  alles OK
     *              false --> im Fehlerfall
     */
    public boolean write2File2(DataOutputStream dout){
        // Same record as write2File, but any IOException is turned into a false return instead of
        // being thrown.
        try {
            dout.writeUTF(name);
            dout.writeInt(matrnr);
            dout.writeInt(semester);
            dout.writeDouble(note);
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    public void write2File(DataOutputStream dout) throws IOException{
        dout.writeUTF(name);
        dout.writeInt(matrnr);
        dout.writeInt(semester);
        dout.writeDouble(note);
    }

    /**
     * Must read in exactly the order write2File wrote, or every later field and record is misread.
     */
    public void readFromFile(DataInputStream din) throws  IOException {
        name = din.readUTF();
        matrnr = din.readInt();
        semester = din.readInt();
        note = din.readDouble();
    }

}
