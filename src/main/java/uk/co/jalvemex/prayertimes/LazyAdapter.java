/*
 * Adapter for the bookmarks list, built from four parallel string arrays. getView fills each row
 * with a title and translation name and stores the bookmark's key, sura plus translation, in the
 * row's delete button, where BookmarksActivity reads it on a row tap. Pressing delete asks for
 * confirmation, removes that key from the "bookmarks" preferences and recreates the host activity,
 * so the list is rebuilt from the entries that remain.
 */
package uk.co.jalvemex.prayertimes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class LazyAdapter extends BaseAdapter{
    SharedPreferences bookmarkPreferences;
    SharedPreferences.Editor editor;
    private Activity activity;
    private String[] titles;
    private String[] trans;
    private String[] transName;
    private String[] sura;
    /**
     * Static, so it is shared by every instance and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;
    View vi;

    public LazyAdapter(Activity a, String[] sura, String[] titles, String[] trans, String[] transName) {
        activity = a;
        this.titles = titles;
        this.trans = trans;
        this.transName = transName;
        this.sura = sura;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The row count follows titles; the other arrays must be at least as long, or getView
        // throws.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets its own view type and every other row shares the second one, so the list
        // recycles the first row's view only into position 0.
        return (position > 0 ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        vi = convertView;
        if (convertView == null) {
            // Recycled views are reused as they are; only new rows inflate row_listview.
            vi = inflater.inflate(R.layout.row_listview, parent, false);
        }
        final ImageButton deleteImageButton = vi.findViewById(R.id.deleteImageView);
        // Set on every call because a recycled view's button still carries the previous row's
        // listener. The listener reads the description at click time, so it sees the value set
        // further down.
        deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = deleteImageButton.getContentDescription().toString();
                deleteBookmark(activity.getApplicationContext(), key);
            }
        });
        TextView title = vi.findViewById(R.id.title);
        TextView subTitle = vi.findViewById(R.id.subtitle);
        title.setText(titles[position]);
        subTitle.setText("Translation: " + transName[position]);
        String combineData = sura[position] + trans[position];
        // With sura "2" and trans "en" the key is "2en".
        deleteImageButton.setContentDescription(combineData);
        return vi;
    }

    public void deleteBookmark(Context context, final String key) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity,R.style.DialogTheme);

        alert.setTitle("Delete Bookmark");
        alert.setMessage("Are you sure that you want to delete the bookmark?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //delete bookmark and refresh activity
                        bookmarkPreferences = activity.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
                        editor = bookmarkPreferences.edit();
                        editor.remove(key);
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the recreated activity already sees the entry gone.
                        editor.apply();
                        Toast.makeText(context, "Bookmark Deleted!", Toast.LENGTH_SHORT).show();
                        // Recreation reruns the host's onCreate, which rebuilds the arrays and a
                        // new adapter.
                        activity.recreate();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
