/*
 * Array adapter for Berechtigung items, recycling rows through a ViewHolder kept in each view's
 * tag. Each row shows a fixed ticket icon, a title and a remaining-sections line. The title joins
 * the values of keys 01–04 parsed from '#'-separated key=value pairs in the item's description.
 * The second line shows remaining sections against the total.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.dbobj.Berechtigung;

import java.util.HashMap;
import java.util.List;

public class GekaufteMultitripTicketsAdapter extends ArrayAdapter<Berechtigung> {

  /**
   * Overwritten on every getView call, so it holds the item of the most recently drawn row, not
   * the selected one.
   */
  public Berechtigung currentItem = null;
  
  public GekaufteMultitripTicketsAdapter(Context context, List<Berechtigung> objects, int textViewResourceId) {
    super(context, textViewResourceId, objects);
  }

  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = null;
    final ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      final LayoutInflater inflater = LayoutInflater.from(getContext());
      view = inflater.inflate(R.layout.gekaufte_abschnitte_listitem, null);
      holder.m_text1  = (TextView)view.findViewById(R.id.text1);
      holder.m_imageView1 = (ImageView)view.findViewById(R.id.imageView1);
      holder.m_text2 = (TextView)view.findViewById(R.id.text2);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) convertView.getTag();
    }
    currentItem = getItem(position);
    holder.m_imageView1.setImageResource(R.drawable.ic_ticket_new);
    String s = currentItem.getBeschreibung();

    HashMap<String, String> hm = new HashMap<>();

    // Segment 0, before the first '#', is skipped. For example, "x#01=A#02=B#03" maps 01→A, 02→B
    // and 03→"". A segment with more than one '=' also gets "" as its value.
    String bruchStueck[] = s.split("#");
    for (int i = 1; i < bruchStueck.length; i++) {
      String br2[] = bruchStueck[i].split("=");
      if (br2.length != 2) {
        br2 = new String[]{br2[0], ""};
      }
      hm.put(br2[0], br2[1]);
    }

    // appendMapValue skips missing or empty keys and trims the result, so "" plus A gives "A" and
    // then "A B".
    s = "";
    s = appendMapValue(s, hm, "01");
    s = appendMapValue(s, hm, "02");
    s = appendMapValue(s, hm, "03");
    s = appendMapValue(s, hm, "04");
    holder.m_text1.setText(s);

    // Remaining = total − current section number. For example, 10 sections at number 3 show "7 /
    // 10".
    s = getContext().getString(R.string.abschnitte_noch) + " "
        + (currentItem.getVonAbschnitten() - currentItem.getAbschnittNr())
        + " / " + currentItem.getVonAbschnitten() + " "
        + getContext().getString(R.string.abschnitte_verfuegbar);
    holder.m_text2.setText(s);

    return(view);
  } // getView


  public final String appendMapValue(String s, HashMap<String, String> hm, String k) {
    String t = hm.get(k);
    // The trim also strips leading and trailing spaces of the value itself.
    if (t != null && t.length() != 0){
      return (s + " " + t).trim();
    }
    return s;
  }

  
  public class ViewHolder {
    public TextView m_text1 = null;
    public TextView m_text2 = null;
    public ImageView m_imageView1 = null;
  }
 
}
