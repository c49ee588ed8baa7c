/*
 * Adapts a list of file name strings to a list view, with one row per string showing the name and
 * a trash button. Pressing a row's button calls AChiediBibliotecario.removeFromList with that
 * row's position, and the rows are inflated through the activity held by
 * AChiediBibliotecario.mActivity.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.AChiediBibliotecario;

import java.util.ArrayList;

public class DFilesList extends BaseAdapter implements ListAdapter {
  /**
   * Backing list. The count, item and row lookups all index straight into it by position.
   */
  ArrayList<String> fileList;
  Activity activity;

  public DFilesList(ArrayList<String> list, Activity a) {
    fileList = list;
    activity = a;
  }

  @Override
  public int getCount() {
    return fileList.size();
  }

  @Override
  public Object getItem(int pos) {
    return fileList.get(pos);
  }

  @Override
  public long getItemId(int pos) {
    // The id is the position itself, so it names an index rather than a fixed entry, and later
    // entries take new ids after a removal.
    return pos;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = convertView;
    Activity a = AChiediBibliotecario.mActivity.get();
    if (view == null) {
      LayoutInflater inflater = a.getLayoutInflater();
      inflater.inflate(R.layout.deletable_item, null);
    }
    LayoutInflater inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = inflater.inflate(R.layout.deletable_item, null);

    TextView listItemText = view.findViewById(R.id.nome_elemento);
    listItemText.setText(fileList.get(position));

    ImageButton deleteBtn = view.findViewById(R.id.trash);
    // The listener captures the position from this call, so it removes whatever index the row
    // showed when it was built.
    deleteBtn.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        AChiediBibliotecario.removeFromList(position);
      }
    });


    return view;
  }
}
