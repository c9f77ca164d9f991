/*
 * Renders a Berechtigung per list row with a ViewHolder for recycled views, greying out tickets
 * without a barcode and building the row title from '#key=value' fields in the description when
 * these are present.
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
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;

public class GekaufteTicketsAdapter extends ArrayAdapter<Berechtigung> {
    /**
     * Overwritten by every getView call, so it holds the last rendered row, not a selection.
     */
    public Berechtigung currentItem = null;

    public GekaufteTicketsAdapter(Context context, List<Berechtigung> objects, int txtviewid) {
        // getView always inflates gekaufte_tickets_listitem itself, whatever layout id is passed
        // here.
        super(context, txtviewid, objects);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View internView = view;
        ViewHolder holder;
        // A fresh row caches its views in a ViewHolder on the tag; a recycled row reuses them.
        if (internView == null) {
            holder = new ViewHolder();
            internView = LayoutInflater.from(getContext()).inflate(R.layout.gekaufte_tickets_listitem, null);
            holder.m_text1 = internView.findViewById(R.id.text1);
            holder.m_text1a = internView.findViewById(R.id.text1a);
            holder.m_imageView1 = internView.findViewById(R.id.imageView1);
            holder.m_text2 = internView.findViewById(R.id.text2);
            internView.setTag(holder);
        } else {
            holder = (ViewHolder) internView.getTag();
        }

        currentItem = getItem(position);
        int textColor = ContextCompat.getColor(getContext(), android.R.color.black);
        // A present barcode keeps black text and the new-ticket icon; a null item or empty barcode
        // switches all texts to the inactive colour and the used icon.
        if (currentItem != null && TextUtil.isFull(currentItem.getBarcode())) {
            holder.m_imageView1.setImageResource(R.drawable.ic_ticket_new);
        } else {
            textColor = ContextCompat.getColor(getContext(), R.color.not_active_text);
            holder.m_imageView1.setImageResource(R.drawable.ic_ticket_used);
        }

        holder.m_text1.setTextColor(textColor);
        holder.m_text1a.setTextColor(textColor);
        holder.m_text2.setTextColor(textColor);

        String description = currentItem.getBeschreibung();
        // Example: "Text#01=d#02=t#04=n" splits into "Text", "01=d", "02=t" and "04=n"; the
        // leading part is skipped, so the map holds 01, 02 and 04 and the title reads "d t n".
        if (description.contains("#99=") || description.contains("#01=")) {
            HashMap<String, String> map = new HashMap<>();
            String[] tags = description.split("#");
            for (int x = 1; x < tags.length; x++) {
                String[] tmpTags = tags[x].split("=");
                // A part without exactly one '=' ("05" or "05=a=b") keeps the text before its
                // first '=' as key, with an empty value.
                if (tmpTags.length != 2) {
                    tmpTags = new String[2];
                    tmpTags[0] = tags[x].split("=")[0];
                    tmpTags[1] = "";
                }
                map.put(tmpTags[0], tmpTags[1]);
            }
            String announced = "";

            // Key 99 takes precedence and is shown as it stands, and 01 to 04 are then ignored.
            if (map.containsKey("99")) {
                announced = map.get("99");
            } else {
                String date = map.get("01");
                String time = map.get("02");
                String termin = map.get("03");
                String buchungsnummer = map.get("04");
                if (date != null && date.length() != 0) {
                    announced = announced + " " + date;
                    // Trimming after each step drops the leading space when the first present
                    // field is not 01: only 02=t gives "t".
                    announced = announced.trim();
                }
                if (time != null && time.length() != 0) {
                    announced = announced + " " + time;
                    announced = announced.trim();
                }
                if (termin != null && termin.length() != 0) {
                    announced = announced + " " + termin;
                    announced = announced.trim();
                }
                if (buchungsnummer != null && buchungsnummer.length() != 0) {
                    announced = announced + " " + buchungsnummer;
                    announced = announced.trim();
                }
            }
            holder.m_text1.setText(announced);
        } else {
            holder.m_text1.setText(currentItem.getBeschreibung());
        }

        // The purchase time is parsed from XML date format and shown as German date and time with
        // seconds.
        holder.m_text1a.setText(DateUtil.getGermanTextDateTimeWithSeconds(DateUtil.parseXMLDateFormats(currentItem.getKaufzeitpunkt())));
        holder.m_text2.setText(currentItem.getFormattedPreis());
        return internView;
    }

    /**
     * Holds the row's looked-up views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView m_text1 = null;
        public TextView m_text1a = null;
        public ImageView m_imageView1 = null;
        public TextView m_text2 = null;
    }
}
