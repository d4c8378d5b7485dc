package com.example.listviewstdcheckbox;

import android.content.Context;
import android.widget.Toast;

/**
 * Static helpers shared by the activities and Studentenliste.
 */
public class Basis {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    // ob die private Datei der App mit diesem Namen existiert
    public static boolean FileExists(Context context, String filename) {
        // The name is resolved inside the app's private files directory. Only existence is
        // checked, not whether the file can be read.
        return context.getFileStreamPath(filename).exists();
    }

    /**
     * @return  die Zahl, oder null, wenn der Text keine ganze Zahl ist
     */
    public static Integer getIntegerNumber(String text) {
        try {
            // A null or empty text, surrounding spaces, or a value beyond the int range also throw
            // NumberFormatException, so they give null.
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
