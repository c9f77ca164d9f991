/*
 * Adapts a list of Favorite records to rows of the favoriten_listitem layout, one row per
 * favorite. For each row it looks up the favorite's organisation name via DBHandler and splits the
 * display name at '#' into a main name and extras. The favorite's type then picks the icon and
 * which text views are shown. Row views are reused through a ViewHolder kept in the view's tag.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.util.EjcGlobal;

import java.util.List;

public class FavoritenauswahlListImpl extends ArrayAdapter<Favorite> {
    public Context                    context;
    /**
     * Read once in the constructor from ACTIVE_KVP, with -1 when the key is not set.
     */
    public int                        activeKvp;

    /**
     * Caches the row's child views, so a recycled row needs no findViewById calls.
     */
    public class ViewHolder {
        public ImageView imageView;
        public TextView  textDescr;
        public TextView  textLarge;
        public TextView  textTitle;
        public TextView  textTitle2;
    }

    public FavoritenauswahlListImpl(Context context, List<Favorite> values, int textViewResourceId)
    {
        super(context, textViewResourceId, values);
        this.context = context;
        SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
        this.activeKvp = sharedPreferences.getInt("ACTIVE_KVP", -1);
    }

    /**
     * Die Zusätze werden mit Komma getrennt
     * @param displName Anzeigename, an '#' aufgeteilt
     * @return die Zusätze des Anzeigenamens
     */
    public final String build2ndTitle(String[] displName) {
        String displName2 = "";

        // Only parts 1 and 2 are joined. For example, ["Ticket", "Adult", "Zone A", "x"] gives
        // "Adult, Zone A", and a single part gives an empty string.
        if (displName.length > 1)
        {
            displName2 = displName[1];
        }
        if (displName.length > 2)
        {
            displName2 += ", " + displName[2];
        }
        return displName2;
    }

    /**
     * Für jedes View, das adaptiert werden soll, wird diese Methode aufgerufen
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A row is inflated only when no recycled view is passed in; otherwise the holder stored
        // in its tag is reused.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflator = LayoutInflater.from(context);
            v = inflator.inflate(R.layout.favoriten_listitem, null);
            holder.textTitle = (TextView) v.findViewById(R.id.text1);
            holder.textTitle2 = (TextView) v.findViewById(R.id.text1a);
            holder.textDescr = (TextView) v.findViewById(R.id.text2);
            holder.imageView = (ImageView) v.findViewById(R.id.imageView1);
            holder.textLarge = (TextView) v.findViewById(R.id.text_large);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Favorite favoriteData = getItem(position);

        // Verbundname holen
        DBHandler dbHandler = DBHandler.getInstance(getContext());
        TarifMenueRecord verbundData = dbHandler.loadOrgFromDB(favoriteData.getKvp());
        String verbundName = "";
        // Without a record or a name, the title ends with an empty organisation name after the
        // dash.
        if (verbundData != null && verbundData.getName() != null )
        {
            verbundName = verbundData.getName();
        }

        String strDisplName = favoriteData.getDisplayName();
        String[] arrDisplName = strDisplName.split("#");

        // For example, "Ticket#Adult#Zone A" gives the title "Ticket - " plus the organisation
        // name, and the second line "Adult, Zone A".
        strDisplName = String.format("%s - %s", arrDisplName[0], verbundName);
        holder.textTitle.setText(strDisplName);
        holder.textTitle2.setText(this.build2ndTitle(arrDisplName));

        // Description setzen
        holder.textDescr.setText( favoriteData.getBeschreibung().replaceAll("#", ", ") );

        // The large text shows only the main name, without the organisation or extras.
        holder.textLarge.setText(arrDisplName[0]);

        // Bild setzen
        switch( favoriteData.getTyp() )
        {
            case 1 :
                holder.imageView.setImageResource(R.drawable.ic_ticket_new);
                holder.textTitle.setVisibility(View.VISIBLE);
                holder.textTitle2.setVisibility(View.VISIBLE);
                holder.textDescr.setVisibility(View.VISIBLE);
                holder.textLarge.setVisibility(View.GONE);
                break;
            case 2 :
                holder.imageView.setImageResource(R.drawable.ic_verbindungen);
                holder.textTitle.setVisibility(View.VISIBLE);
                holder.textTitle2.setVisibility(View.VISIBLE);
                holder.textDescr.setVisibility(View.VISIBLE);
                holder.textLarge.setVisibility(View.GONE);
                break;
            case 4 :
                holder.imageView.setImageResource(R.drawable.ic_haltestelle);
                holder.textTitle.setVisibility(View.GONE);
                holder.textTitle2.setVisibility(View.GONE);
                holder.textDescr.setVisibility(View.GONE);
                holder.textLarge.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return v;
    }
}
