/*
 * Turns a list of VBATeilstreckeContainer items into rows with one row per item, each showing
 * start and destination time, places with their platform, a line label, direction, optional info
 * text and status icons. getView inflates a row only when none is recycled, caches its child views
 * in a ViewHolder kept as the view tag, and hands both to bindRow. For legs with real-time data,
 * bindTimes either shows a live icon or swaps in planned times, and setDelayText then writes a
 * signed delay beside each time. Each branch sets visibility for every view it touches, so a
 * recycled row does not keep the previous item's state.
 */
package de.norlalin.htd.android.lib.vba;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Every row uses one layout, so any convertView passed back by the list can be reused for any
 * position.
 */
public class VBAVerbindungListDefaultAdapter extends ArrayAdapter<VBATeilstreckeContainer> {

    public Context context;
    /**
     * Read only in bindTimes, where isSupressRealTime decides between the live icon and the
     * planned-time-plus-delay display.
     */
    public VBAConfig config;

    public VBAVerbindungListDefaultAdapter(Context context, List<VBATeilstreckeContainer> verbindungList, VBAConfig config) {
        super(context, R.layout.vbaverbindung_list_row, verbindungList);
        this.context = context;
        this.config = config;
    }

    /**
     * Used both for legs without real-time data and when real-time display is suppressed, so
     * neither case leaves an old delay showing on a recycled row.
     */
    public final void hideDelayViews(ViewHolder viewElements) {
        viewElements.startTimeDifferenz.setVisibility(View.GONE);
        viewElements.destinationTimeDifferenz.setVisibility(View.GONE);
    }

    /**
     * Writes the real times first, and only the real-time branch may replace them. Place texts get
     * the platform appended, the line label is built from type and route, and the map and
     * direction icons are chosen by the vehicle type code.
     */
    public final void bindRow(VBATeilstreckeContainer teilstreckeContainer, ViewHolder viewHolder) {
        Teilstrecke teilstrecke = teilstreckeContainer.teilstrecke;
        ViewHolder viewElements = viewHolder;
        viewElements.icon.setImageResource(teilstreckeContainer.icon);
        viewElements.startTime.setText(teilstreckeContainer.startTimeReal);
        viewElements.destinationTime.setText(teilstreckeContainer.destinationTimeReal);
        // bindTimes returns the holder it was given, so the reassignment does not change which
        // views are filled below.
        if (teilstrecke.isEchtzeitauskunft()) {
            viewElements = bindTimes(teilstreckeContainer, viewElements);
        } else {
            viewElements.icoLive.setVisibility(View.GONE);
            hideDelayViews(viewElements);
        }
        String startLoc = teilstreckeContainer.startLocation;
        // The platform is added in parentheses: start location "Station" with platform "3" becomes
        // "Station (3)".
        if (!TextUtil.isEmpty(teilstrecke.getStart().getPlatform())) {
            startLoc += " (" + teilstrecke.getStart().getPlatform() + ")";
        }
        viewElements.startLoc.setText(startLoc);
        String type = "";
        String route = "";
        // The type is prefixed only when it is filled and the route does not already begin with
        // it. Type "Bus" with route "62" gives "Bus 62", but type "S" with route "S3" gives just
        // "S3", so the label does not repeat the type.
        if (TextUtil.isFull(teilstreckeContainer.type) && (TextUtil.isEmpty(teilstreckeContainer.route) || !teilstreckeContainer.route.startsWith(teilstreckeContainer.type))) {
            type += teilstreckeContainer.type + " ";
        }
        route += teilstreckeContainer.route;
        viewElements.type.setText(type + route);
        viewElements.direction.setText(teilstreckeContainer.direction);
        String destinationLocation = teilstreckeContainer.destinationLocation;
        if (!TextUtil.isEmpty(teilstrecke.getZiel().getPlatform())) {
            destinationLocation += " (" + teilstrecke.getZiel().getPlatform() + ")";
        }
        viewElements.destinationLocation.setText(destinationLocation);
        if (TextUtil.isFull(teilstreckeContainer.info)) {
            viewElements.icoInfo.setVisibility(View.VISIBLE);

            viewElements.infoText.setVisibility(View.VISIBLE);

            viewElements.infoText.setText(teilstreckeContainer.info);
            // When showInfo is set, the text expands to up to 99 lines with an end ellipsis.
            // Otherwise it is kept to one line that scrolls as a marquee.
            if (teilstreckeContainer.showInfo) {
                viewElements.infoText.setMaxLines(99);
                viewElements.infoText.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                viewElements.infoText.setMaxLines(1);
                viewElements.infoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        } else {
            viewElements.icoInfo.setVisibility(View.GONE);
            viewElements.infoText.setVisibility(View.GONE);
        }
        // Type code -1 hides the direction icon and shows the map icon only when both start and
        // destination have a location. Code -2 hides both icons, and any other code shows only the
        // direction icon.
        if (teilstrecke.getVehicle().getTypeCode() == -1) {
            viewElements.icoDirection.setVisibility(View.GONE);
            viewElements.icoMap.setVisibility(View.GONE);
            if (teilstrecke.getStart().getLocation() != null && teilstrecke.getZiel().getLocation() != null) {
                viewElements.icoMap.setVisibility(View.VISIBLE);
            }
        } else {
            if (teilstrecke.getVehicle().getTypeCode() == -2) {
                viewElements.icoDirection.setVisibility(View.GONE);
                viewElements.icoMap.setVisibility(View.GONE);
            } else {
                viewElements.icoDirection.setVisibility(View.VISIBLE);
                viewElements.icoMap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When real time is suppressed, the real times already written by bindRow stay and only the
     * live icon marks them. Otherwise the planned times are shown, followed by the signed delay
     * for start and destination, and the live icon is hidden because the delay labels carry that
     * information.
     */
    public final ViewHolder bindTimes(VBATeilstreckeContainer teilstreckeContainer, ViewHolder viewElements) {
        if (config.isSupressRealTime()) {
            viewElements.icoLive.setVisibility(View.VISIBLE);
            hideDelayViews(viewElements);
        } else {
            viewElements.startTime.setText(teilstreckeContainer.startTimePlan);
            viewElements.destinationTime.setText(teilstreckeContainer.destinationTimePlan);
            // Verspaetung separat berechnen und farblich hervorheben

            setDelayText(viewElements.startTimeDifferenz, teilstreckeContainer.teilstrecke.getTimeStartReal(),
                    teilstreckeContainer.teilstrecke.getTimeStartPlan());
            setDelayText(viewElements.destinationTimeDifferenz, teilstreckeContainer.teilstrecke.getTimeZielReal(),
                    teilstreckeContainer.teilstrecke.getTimeZielPlan());
            viewElements.startTimeDifferenz.setVisibility(View.VISIBLE);
            viewElements.destinationTimeDifferenz.setVisibility(View.VISIBLE);
            viewElements.icoLive.setVisibility(View.GONE);
        }
        return viewElements;
    }

    /**
     * The delay comes from DateUtil.calculateVerspaetung(firstTime, secondTime), and callers pass
     * the real time first. Zero and positive values get a "+" (0 gives "+0", 3 gives "+3"), while
     * negative values keep their own minus sign (-2 gives "-2").
     */
    public final void setDelayText(TextView textView, Calendar firstTime, Calendar secondTime) {
        // delay between real and planned time, negative if early
        long dif = DateUtil.calculateVerspaetung(firstTime, secondTime);
        if (dif >= 0) {
            textView.setText("+" + String.valueOf(dif));
        } else {
            textView.setText(String.valueOf(dif));
        }
        // Only a positive delay is red. Zero and negative values use the opaque ARGB green
        // 0xFF00AA00.
        if (dif > 0) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(0xFF00AA00);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are looked up once and stored in a new holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.vbaverbindung_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_icon);

            viewHolder.startTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start_time);
            viewHolder.startTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start_time_differenz);
            viewHolder.startLoc = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start);

            viewHolder.destinationTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time);
            viewHolder.destinationTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time_differenz);
            viewHolder.destinationLocation = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_destination);

            viewHolder.icoInfo = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_info_icon);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_info);

            viewHolder.type = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_type);
            viewHolder.direction = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_direction);

            viewHolder.icoDirection = (ImageView) convertView.findViewById(R.id.img_dir);
            viewHolder.icoMap = (ImageView) convertView.findViewById(R.id.img_map_avail);
            viewHolder.icoLive = (ImageView) convertView.findViewById(R.id.img_live);
            // Storing the holder in the tag lets a reused row skip every findViewById call.
            convertView.setTag(viewHolder);
        } else {
            // viewHolder is stored in Tag
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VBATeilstreckeContainer teilstreckeContainer = getItem(position);
        // When the item is null, binding is skipped and the view is returned with whatever it
        // showed before.
        if (teilstreckeContainer != null) {
            bindRow(teilstreckeContainer, viewHolder);
        }
        return convertView;
    }

    /**
     * Holds the child views of one inflated row. getView creates one per inflated row, and it
     * lives as that row's tag.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView startTime;
        public TextView startTimeDifferenz;
        public TextView startLoc;
        public TextView destinationTime;
        public TextView destinationTimeDifferenz;
        public TextView destinationLocation;
        public TextView infoText;
        public ImageView icoInfo;
        public TextView type;
        public TextView direction;
        public ImageView icoDirection;
        public ImageView icoMap;
        public ImageView icoLive;
    }

}
