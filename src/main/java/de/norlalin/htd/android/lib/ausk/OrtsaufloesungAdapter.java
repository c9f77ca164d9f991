/*
 * Lists points in a RecyclerView, one row each with an icon, a main text and a second line, and
 * passes taps and long presses on a row to the given listener. Rows whose type carries detail text
 * show the place in bold with that detail below. Other rows show the point text above the tariff
 * region name, which is loaded once from the database and then cached. Text sizes for the second
 * line are read from resources when rows are created, so they are set before any binding uses
 * them.
 */
package de.norlalin.htd.android.lib.ausk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.List;

public class OrtsaufloesungAdapter extends RecyclerView.Adapter<OrtsaufloesungAdapter.ViewHolder> {

    private List<Point> objects;
    private OrtsaufloesungItemClickListener listener;
    /**
     * Pixel sizes for the second line, filled in onCreateViewHolder, which always runs before a
     * holder is bound.
     */
    private float regionTextSize;
    private float stationInfoTextSize;
    /**
     * Record shared by every holder. It stays null until the first row without detail text loads
     * it, and a null result is looked up again on the next such row.
     */
    private TarifMenueRecord tarifMenueRecord;

    public OrtsaufloesungAdapter(List<Point> objects, OrtsaufloesungItemClickListener listener) {
            this.objects = objects;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // For a null entry the recycled row keeps whatever it showed last.
            final Point point = objects.get(position);
            if (point != null) {
                holder.bind(point);
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Dimensions come back in pixels, matching the COMPLEX_UNIT_PX used when binding.
            Resources res = parent.getContext().getResources();
            regionTextSize = res.getDimension(R.dimen.label_region_text_size);
            stationInfoTextSize = res.getDimension(R.dimen.label_station_info_text_size);

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.htd_1zeile_mit_icon, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public int getItemCount() {
            return objects.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;
            private TextView regionView;
            private ImageView iconView;

            ViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.text1);
                regionView = v.findViewById(R.id.textRegion);
                iconView = v.findViewById(R.id.imageView1);
            }


            void bind(final Point point) {

                bindLabels(point);

                iconView.setImageResource(point.getIcon());

                if (listener != null) {

                    // The handlers capture this bind's point, so rebinding a recycled row replaces
                    // them with handlers for the new point.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(point);
                        }
                    });

                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            listener.onItemLongClick(point);
                            // Returning true consumes the long press, so no normal click follows
                            // it.
                            return true;
                        }
                    });
                }

            }

            /**
             * Both branches set the text size, typeface and region text, so a recycled row never
             * keeps the other branch's look.
             */
            private void bindLabels(Point point) {
                String labelText = getLabelText(point);
                if (TextUtil.isEmpty(labelText)) {
                    textView.setText(point.getPointText());
                    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);

                    TarifMenueRecord tarifMenueRecord = loadTarifRecord(itemView.getContext());
                    regionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, regionTextSize);
                    if (tarifMenueRecord != null) {
                        regionView.setText(tarifMenueRecord.getName());
                    } else {
                        regionView.setText("");
                    }
                } else {
                    regionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stationInfoTextSize);
                    textView.setText(point.getOrtText());
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    regionView.setText(labelText);
                }
            }

            /**
             * Type 1 yields street and house number, type 2 the POI text and type 4 the first
             * stop. Any other type, a point without place text, or an empty detail gives "" and so
             * the plain layout. For example, a type-4 point with place "X" and stop "Y" shows bold
             * "X" over "Y".
             */
            private String getLabelText(Point point) {
                boolean emptyOrt = TextUtil.isEmpty(point.getOrtText());

                switch (point.getTyp()) {
                    case 1:
                        return emptyOrt ? "" : point.getFirstStrasseHausnummerText();
                    case 2:
                        return emptyOrt ? "" : point.getPoiText();
                    case 4:
                        return emptyOrt ? "" : point.getFirstHaltestelleText();
                    default:
                        return "";
                }
            }

            /**
             * Queries the database only while the adapter-wide cache is null, using the current id
             * from CurrentData. The stored record is then reused for every later row.
             */
            private TarifMenueRecord loadTarifRecord(Context context) {
                if (tarifMenueRecord == null) {
                    tarifMenueRecord = DBHandler.getInstance(context).loadOrgFromDB(CurrentData.getKvpId());
                }
                return tarifMenueRecord;
            }

        }
    }
