/*
 * Shows one connection as a run of rows with different layouts, chosen by each item's lineType.
 * Type 1 is the start row, 2 shows vehicle and line, 3 shows info text, 5 joins the arrival of the
 * item's leg with the departure of teilstreckeNext, 15 shows an intermediate stop or a hidden
 * empty row, and 4 is the destination row. getView inflates a fresh view on every call and ignores
 * the recycled one, so no state carries over between rows. The time rows follow one rule: real
 * time by default, and for real-time legs either a live icon or the planned time with a signed
 * delay.
 */
package de.norlalin.htd.android.lib.vba;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.client.dao.Vehicle;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.List;

/**
 * For a lineType other than 1, 2, 3, 4, 5 or 15, getView inflates nothing and returns the
 * convertView it was given.
 */
public class VBAVerbindungListExtendedAdapter extends ArrayAdapter<VBATeilstreckeContainer> {

    public Context context;
    /**
     * Checked in every time-bearing bind method; when isSupressRealTime is true, a live icon is
     * shown in place of planned times and delays.
     */
    public VBAConfig config;
    public boolean zwischenhalteSichtbar = false;

    public VBAVerbindungListExtendedAdapter(Context context,
            List<VBATeilstreckeContainer> verbindungList, VBAConfig config) {
        super(context, R.layout.vbaverbindung_list_row, verbindungList);
        this.context = context;
        this.config = config;
    }

    /**
     * Binds a transfer. The arrival half uses teilstrecke and the destination text built in
     * getView, while the departure half checks real-time data and delay on teilstreckeNext, which
     * must be non-null. The departure time text still comes from the container's startTime fields.
     */
    public final void bindChangeRow(ChangeRowHolder rowHolder,
            VBATeilstreckeContainer teilstreckeContainer, String lastDestionationLocationText) {
        ChangeRowHolder rowUmstieg = rowHolder;
        rowUmstieg.startLoc.setText(lastDestionationLocationText);
        rowUmstieg.arrivalTime.setText(teilstreckeContainer.destinationTimeReal);
        // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the delay
        // label. Both are reset before the real-time check, so only that check can make them
        // visible.
        rowUmstieg.destinationIconLive.setVisibility(View.INVISIBLE);
        rowUmstieg.arrivalTimeDifferenz.setVisibility(View.GONE);
        if (teilstreckeContainer.teilstrecke.isEchtzeitauskunft()) {
            if (config.isSupressRealTime()) {
                rowUmstieg.destinationIconLive.setVisibility(View.VISIBLE);
            } else {
                rowUmstieg.arrivalTime.setText(teilstreckeContainer.destinationTimePlan);

                setDelayTextWithSign(rowUmstieg.arrivalTimeDifferenz,
                        teilstreckeContainer.teilstrecke.getTimeZielReal(),
                        teilstreckeContainer.teilstrecke.getTimeZielPlan());
                rowUmstieg.arrivalTimeDifferenz.setVisibility(View.VISIBLE);
            }
        }

        rowUmstieg.startTime.setText(teilstreckeContainer.startTimeReal);
        rowUmstieg.icoLive.setVisibility(View.INVISIBLE);
        rowUmstieg.startTimeDifferenz.setVisibility(View.GONE);

        // The departure side repeats the arrival-side rule, but the real-time check and the delay
        // use the following leg.
        if (teilstreckeContainer.teilstreckeNext.isEchtzeitauskunft()) {
            if (config.isSupressRealTime()) {
                rowUmstieg.icoLive.setVisibility(View.VISIBLE);
            } else {
                rowUmstieg.startTime.setText(teilstreckeContainer.startTimePlan);
                setDelayTextWithSign(rowUmstieg.startTimeDifferenz,
                        teilstreckeContainer.teilstreckeNext.getTimeStartReal(),
                        teilstreckeContainer.teilstreckeNext.getTimeStartPlan());
                rowUmstieg.startTimeDifferenz.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Shows the leg's departure. The start-time delay keeps the "+0" form when on time because it
     * goes through setDelayTextWithSign.
     */
    public final void bindFirstRow(FirstRowHolder rowHolder, VBATeilstreckeContainer teilstreckeContainer) {
        rowHolder.startTime.setText(teilstreckeContainer.startTimeReal);
        String startLocationText = teilstreckeContainer.startLocation;
        Teilstrecke teilstrecke = teilstreckeContainer.teilstrecke;
        // The platform is appended only when a start point exists, its platform is filled and the
        // container's typeCode is not -1. "Station" with platform "1" becomes "Station (1)".
        if (teilstrecke.getStart() != null
                && TextUtil.isFull(teilstrecke.getStart().getPlatform())
                && teilstreckeContainer.typeCode != -1) {
            startLocationText = startLocationText + " ("
                    + teilstrecke.getStart().getPlatform() + ")";
        }
        rowHolder.startLoc.setText(startLocationText);

        // The live icon and delay label start hidden, and only the real-time branch shows one of
        // them.
        rowHolder.icoLive.setVisibility(View.GONE);
        rowHolder.startTimeDifferenz.setVisibility(View.GONE);
        if (teilstrecke.isEchtzeitauskunft()) {
            if (config.isSupressRealTime()) {
                rowHolder.icoLive.setVisibility(View.VISIBLE);
            } else {
                rowHolder.startTime.setText(teilstreckeContainer.startTimePlan);
                setDelayTextWithSign(rowHolder.startTimeDifferenz, teilstrecke.getTimeStartReal(),
                        teilstrecke.getTimeStartPlan());
                rowHolder.startTimeDifferenz.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing unless the leg has isShowZwischenhalte set. The stop is taken from
     * getZwischenhalte at rowViaHolder.position, and getView always sets that position to 0, so
     * the list must hold at least one stop.
     */
    public final void bindViaRow(ViaRowHolder rowViaHolder,
            VBATeilstreckeContainer teilstreckeContainer, String lastDestionationLocationText) {
        if (teilstreckeContainer.teilstrecke.isShowZwischenhalte()) {
            rowViaHolder.destination.setText(lastDestionationLocationText);
            // Zwischenhalt zwischen Start und Ziel
            Point zwischenhalt = teilstreckeContainer.teilstrecke
                    .getZwischenhalte().get(rowViaHolder.position);

            // With a planned timestamp, the planned time is shown as formatted by
            // DateUtil.getGermanTextTime. When an actual timestamp is also present, the live icon
            // appears and either the actual time replaces the planned one (real time suppressed)
            // or a delay is written. Without an actual timestamp, the icon and delay label keep
            // their state from the freshly inflated layout.
            if (zwischenhalt.getTimeStampSoll() != null) {

                rowViaHolder.arrivalTime.setText(DateUtil
                        .getGermanTextTime(zwischenhalt.getTimeStampSoll()));
                if (zwischenhalt.getTimeStampIst() != null) {
                    rowViaHolder.destinationIconLive.setVisibility(View.VISIBLE);

                    if (config.isSupressRealTime()) {
                        rowViaHolder.arrivalTime.setText(DateUtil
                                .getGermanTextTime(zwischenhalt.getTimeStampIst()));
                        rowViaHolder.arrivalTimeDifferenz.setVisibility(View.GONE);
                    } else {
                        // Passing false makes an on-time stop show an empty delay label rather
                        // than "+0".
                        setDelayText(rowViaHolder.arrivalTimeDifferenz,
                                zwischenhalt.getTimeStampIst(),
                                zwischenhalt.getTimeStampSoll(), false);
                    }
                }
            } else {
                // Without a planned timestamp, the time, live icon and delay label are all hidden.
                rowViaHolder.arrivalTime.setVisibility(View.GONE);
                rowViaHolder.destinationIconLive.setVisibility(View.GONE);
                rowViaHolder.arrivalTimeDifferenz.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the leg's arrival at its destination. The destination text arrives from getView
     * already carrying its platform.
     */
    public final void bindLastRow(LastRowHolder rowHolder,
            VBATeilstreckeContainer teilstreckeContainer, String lastDestionationLocationText) {
        rowHolder.arrivalTime.setText(teilstreckeContainer.destinationTimeReal);
        rowHolder.destination.setText(lastDestionationLocationText);
        rowHolder.destinationIconLive.setVisibility(View.GONE);
        rowHolder.arrivalTimeDifferenz.setVisibility(View.GONE);
        if (teilstreckeContainer.teilstrecke.isEchtzeitauskunft()) {
            if (config.isSupressRealTime()) {
                rowHolder.destinationIconLive.setVisibility(View.VISIBLE);
            } else {
                rowHolder.arrivalTime.setText(teilstreckeContainer.destinationTimePlan);

                setDelayTextWithSign(rowHolder.arrivalTimeDifferenz,
                        teilstreckeContainer.teilstrecke.getTimeZielReal(),
                        teilstreckeContainer.teilstrecke.getTimeZielPlan());
                rowHolder.arrivalTimeDifferenz.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The label joins Vehicle.getText(typeCode), type and route with no separators. The map icon
     * and direction visibility are set only when type is filled; otherwise they keep the state
     * from the freshly inflated layout.
     */
    public final void bindVehicleRow(VehicleRowHolder rowHolder,
            VBATeilstreckeContainer teilstreckeContainer) {
        rowHolder.direction.setText(teilstreckeContainer.direction);
        rowHolder.icon.setImageResource(teilstreckeContainer.icon);
        StringBuffer mvIconText = new StringBuffer();
        mvIconText.append(Vehicle.getText(teilstreckeContainer.typeCode));

        if (TextUtil.isFull(teilstreckeContainer.type)) {
            mvIconText.append(teilstreckeContainer.type);
            // With typeCode -1, the map icon replaces the direction text.
            if (teilstreckeContainer.typeCode == -1) {
                rowHolder.icoMap.setVisibility(View.VISIBLE);
                rowHolder.direction.setVisibility(View.GONE);
            } else {
                rowHolder.icoMap.setVisibility(View.GONE);
            }
        }
        mvIconText.append(teilstreckeContainer.route);
        rowHolder.type.setText(mvIconText.toString());
    }

    /**
     * The delay comes from DateUtil.calculateVerspaetung(firstTime, secondTime), and callers pass
     * the real time first. A delay of 0 gives "+0" when showPlus0 is true and an empty text when
     * it is false. 5 gives "+5" and -2 gives "-2".
     */
    public final void setDelayText(TextView textView, Calendar firstTime, Calendar secondTime, boolean showPlus0) {
        // delay between real and planned time, negative if early
        long dif = DateUtil.calculateVerspaetung(firstTime, secondTime);
        if (dif == 0) {
            if (showPlus0) {
                textView.setText("+" + dif);
            } else {
                textView.setText("");
            }
        } else if (dif > 0) {
            textView.setText("+" + dif);
        } else {
            textView.setText(String.valueOf(dif));
        }

        // Only a positive delay is red. Zero, including the empty-text case, and negative values
        // use the opaque green 0xFF00AA00.
        if (dif > 0) {
            textView.setTextColor(Color.RED);
        } else {
            textView.setTextColor(0xFF00AA00);
        }
    }

    /**
     * Used by the start, transfer and destination rows, so an on-time departure or arrival shows
     * "+0". Intermediate stops instead call setDelayText with false.
     */
    public final void setDelayTextWithSign(TextView textView, Calendar firstTime, Calendar secondTime) {
        setDelayText(textView, firstTime, secondTime, true);
    }

    /**
     * Every holder starts null, and at most one is created, by the branch matching lineType. The
     * binding steps below then run only for that holder. The item from getItem is used without a
     * null check.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FirstRowHolder rowFirstRow = null;
        LastRowHolder rowHolderLastRow = null;
        InfoRowHolder rowInfoRow = null;
        ChangeRowHolder rowUmstieg = null;
        ViaRowHolder rowViaHolder = null;
        VehicleRowHolder vehicleRow = null;

        VBATeilstreckeContainer teilstreckeContainer = getItem(position);
        Teilstrecke teilstrecke = teilstreckeContainer.teilstrecke;
        int lineType = teilstreckeContainer.lineType;

        if (lineType == 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.vbaverbindung_list_firstrow, null);

            rowFirstRow = new FirstRowHolder();
            rowFirstRow.icon = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_icon);
            rowFirstRow.startTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start_time);
            rowFirstRow.startTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start_time_differenz);

            rowFirstRow.startLoc = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start);
            rowFirstRow.icoLive = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_start_icon_live);
        } else if (lineType == 2) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.vbaverbindung_list_vehiclerow, null);

            vehicleRow = new VehicleRowHolder();
            vehicleRow.icon = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_icon);
            vehicleRow.type = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_type);
            vehicleRow.direction = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_direction);
            vehicleRow.icoMap = (ImageView) convertView.findViewById(R.id.img_map_avail);
        } else if (lineType == 3) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.vbaverbindung_list_inforow, null);

            rowInfoRow = new InfoRowHolder();
            rowInfoRow.infoText = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_info);
            rowInfoRow.icoInfo = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_info_icon);
        } else if (lineType == 5) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.vbaverbindung_list_changerow, null);

            rowUmstieg = new ChangeRowHolder();
            rowUmstieg.startTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start_time);
            rowUmstieg.startTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start_time_differenz);
            rowUmstieg.icoLive = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_start_icon_live);
            rowUmstieg.arrivalTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time);
            rowUmstieg.arrivalTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time_differenz);
            rowUmstieg.startLoc = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_start);
            rowUmstieg.destinationIconLive = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_destination_icon_live);
        } else if (lineType == 15) {
            // When intermediate stops are not shown, an empty layout is inflated and set to GONE.
            // No holder is created, so nothing is bound.
            if (teilstrecke.isShowZwischenhalte()) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.vbaverbindung_list_viarow, null);
                convertView.setVisibility(View.VISIBLE);

                rowViaHolder = new ViaRowHolder();
                rowViaHolder.icon = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_icon);
                rowViaHolder.arrivalTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time);
                rowViaHolder.arrivalTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time_differenz);
                rowViaHolder.destination = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_destination);
                // The row always points at the first intermediate stop, index 0.
                rowViaHolder.position = 0;
                rowViaHolder.destinationIconLive = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_destination_icon_live);
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.vbaverbindung_list_emptyrow, null);
                convertView.setVisibility(View.GONE);
            }
        } else if (lineType == 4) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.vbaverbindung_list_lastrow, null);

            rowHolderLastRow = new LastRowHolder();
            rowHolderLastRow.icon = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_icon);

            rowHolderLastRow.arrivalTime = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time);
            rowHolderLastRow.arrivalTimeDifferenz = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_arrival_time_differenz);

            rowHolderLastRow.destination = (TextView) convertView.findViewById(R.id.vbaverbindung_list_row_destination);
            rowHolderLastRow.destinationIconLive = (ImageView) convertView.findViewById(R.id.vbaverbindung_list_row_destination_icon_live);
        }

        if (rowFirstRow != null) {
            bindFirstRow(rowFirstRow, teilstreckeContainer);

        }

        if (vehicleRow != null) {
            bindVehicleRow(vehicleRow, teilstreckeContainer);

        }

        if (rowInfoRow != null) {
            rowInfoRow.infoText.setText(teilstreckeContainer.info);
        }
        // Computed for every row type but used only by the destination, transfer and
        // intermediate-stop rows. The platform is appended only when the target point and its
        // platform exist and typeCode is not -1.
        String lastDestionationLocationText = teilstreckeContainer.destinationLocation;
        if (teilstrecke != null
                && teilstrecke.getZiel() != null
                && TextUtil.isFull(teilstrecke.getZiel().getPlatform())
                && teilstreckeContainer.typeCode != -1) {
            lastDestionationLocationText = lastDestionationLocationText
                    + " (" + teilstrecke.getZiel().getPlatform() + ")";
        }

        if (rowHolderLastRow != null) {
            bindLastRow(rowHolderLastRow, teilstreckeContainer, lastDestionationLocationText);
        }

        if (rowUmstieg != null) {
            bindChangeRow(rowUmstieg, teilstreckeContainer, lastDestionationLocationText);
        }
        if (rowViaHolder != null) {
            bindViaRow(rowViaHolder, teilstreckeContainer, lastDestionationLocationText);
        }
        return convertView;

    }

    /**
     * Each holder groups the views of one row layout. getView builds a new holder on every call
     * and does not store it as the view tag.
     */
    public class FirstRowHolder {
        public ImageView icon;
        public TextView startTime;
        public TextView startTimeDifferenz;
        public TextView startLoc;
        public ImageView icoLive;
    }

    public class LastRowHolder {
        public ImageView icon;
        public TextView arrivalTime;
        public TextView arrivalTimeDifferenz;
        public TextView destination;
        public ImageView destinationIconLive;

    }

    public class InfoRowHolder {
        public TextView infoText;
        public ImageView icoInfo;
    }

    public class ChangeRowHolder {
        public TextView startTime;
        public TextView startTimeDifferenz;
        public ImageView icoLive;
        public TextView arrivalTime;
        public TextView arrivalTimeDifferenz;
        public TextView startLoc;
        public ImageView destinationIconLive;
    }

    public class VehicleRowHolder {
        public ImageView icon;
        public TextView type;
        public TextView direction;
        public ImageView icoMap;
    }

    public class ViaRowHolder {
        public ImageView icon;
        public TextView arrivalTime;
        public TextView arrivalTimeDifferenz;
        public TextView destination;
        /**
         * Index into the leg's getZwischenhalte list, read by bindViaRow.
         */
        public int position;
        public ImageView destinationIconLive;
    }
}
