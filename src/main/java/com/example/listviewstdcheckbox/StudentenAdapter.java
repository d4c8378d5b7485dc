package com.example.listviewstdcheckbox;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Row adapter over the shared Studentenliste list. It holds a reference to that list, not a copy,
 * so changes made elsewhere appear after notifyDataSetChanged.
 */
public class StudentenAdapter extends BaseAdapter {

    private static final String TAG = MainActivity.class.getSimpleName();

    private DecimalFormat df = new DecimalFormat("0.0");

    public boolean checkedModus = false;

    private ArrayList<Student> liste = null;

    private final LayoutInflater inflator;

    /**
     * Klassenkonstruktor, welcher nur den Context übergeben bekommt;
     * die Liste kommt aus dem Singleton Studentenliste
     *
     */
    public StudentenAdapter(Context context) {
        inflator = LayoutInflater.from(context);

        Log.i(TAG,"Im Konstruktor StudentenAdapater");
        // This takes the list object current at construction time; replacing liste in the
        // singleton later would not reach the adapter.
        liste = Studentenliste.getInstance().liste;
        Log.i(TAG,"Im Konstruktor StudentenAdapater: Anzahl der Studierenden: "+liste.size());
    }


    @Override
    public int getCount() {
        return liste.size();
    }

    @Override
    public Object getItem(int position) {
        return liste.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids change when rows are inserted or removed.
        return position;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView ivsemester;
        TextView tvname;
        TextView tvmatrnr;
        TextView tvnote;
        CheckBox chkchecked;
    }

 /*
  * @param position Position of the item whose data we want within the adapter's
  * data set.
  * @param convertView The old view to reuse, if possible. Note: You should check
  * that this view is non-null and of an appropriate type before
  * using. If it is not possible to convert this view to display
  * the correct data, this method can create a new view.
  * @param parent The parent that this view will eventually be attached to
  * @return A View corresponding to the data at the specified position.
  */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // check to see if the reused view is null or not, if is not null then reuse it
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_layout, parent, false);
            holder = new ViewHolder();
            holder.ivsemester = (ImageView) convertView.findViewById(R.id.ivsemester);
            holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
            holder.tvmatrnr = (TextView) convertView.findViewById(R.id.tvmatrnr);
            holder.tvnote = (TextView) convertView.findViewById(R.id.tvnote);
            holder.chkchecked = (CheckBox)convertView.findViewById(R.id.chkchecked);
            convertView.setTag(holder);
        }
        else { // skip all the expensive inflation/findViewById and just get the holder you already made
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the data item for this position
        Student std = (Student) getItem(position);
        // extract the item into the holder.
        // The holder allows for direct access to the items views
        holder.ivsemester.setImageResource(std.getIdForDrawable());
        holder.tvname.setText(std.name);
        holder.tvmatrnr.setText(Integer.toString(std.matrnr));
        holder.tvnote.setText(df.format(std.note));

        // Recycled rows can come from either mode, so visibility is set on both branches.
        if (checkedModus) {
            holder.chkchecked.setVisibility(View.VISIBLE);
            // Vorab wird der Zustand der View eingestellt
            holder.chkchecked.setChecked(std.getChecked());

            // soll auch ausgegeben werden
            holder.chkchecked.setText(Integer.toString(position));

            // hier wird das dynamische Attribut auf die Position der row gesetzte
            holder.chkchecked.setTag(Integer.valueOf(position));

            // Dann noch die anonyme Klasse, welche beim Klick den Zustand des Studenten umschaltet
            holder.chkchecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model state directly. The checkbox has already toggled itself
                    // visually, so no redraw is needed.
                    CheckBox checkbox = (CheckBox) v;
                    Integer pos = (Integer) checkbox.getTag();
                    Student std = liste.get(pos);
                    std.invertChecked();
                }
            });
        }
        else {
            holder.chkchecked.setVisibility(View.GONE);
        }
        // Return the completed view to render on screen
        return convertView;
    }

}
