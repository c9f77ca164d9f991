/*
 * AboSelectableItemAdapter shows TicketProperty items as rows with a checkbox, with at most one
 * row selected at a time. A row tap updates the selection, then tells the listener, and the caller
 * reads the result through getSelectedItem. The selection exists only as a position index, with -1
 * meaning none.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.TicketProperty;

import java.util.List;

class AboSelectableItemAdapter extends RecyclerView.Adapter<AboSelectableItemAdapter.ItemViewHolder> {
    private List<? extends TicketProperty> listItems;
    /**
     * -1 means nothing is selected; otherwise an index into listItems.
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;

    public AboSelectableItemAdapter(List<? extends TicketProperty> listItems, OnItemClickListener initClickListener) {
        this.listItems = listItems;
        this.itemClickListener = initClickListener;
    }

    /**
     * Tapping the selected row again clears the selection. Every row is redrawn so the old
     * checkbox turns off.
     */
    public void selectItem(int position) {
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else {
            this.selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_abo, parent, false);
        return new ItemViewHolder(itemContainer);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        TicketProperty item = listItems.get(position);
        String title = item.getTitle();
        // Cuts everything before the first marker. For example, "Abo Ticket2000 extra" becomes
        // "Ticket2000 extra". Ticket1000 is checked first, so it wins when a title has both
        // markers.
        if (title.contains(AboTicket.Ticket1000)) {
            title = title.substring(title.indexOf(AboTicket.Ticket1000));
        } else if (title.contains(AboTicket.Ticket2000)) {
            title = title.substring(title.indexOf(AboTicket.Ticket2000));
        }
        holder.titleView.setText(title);
        holder.checkBox.setChecked(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position when the tap happens, not the position captured at
                // bind time. The listener runs after the selection changes, so getSelectedItem
                // already reflects the tap, and returns null if the tap cleared it.
                selectItem(holder.getAdapterPosition());
                itemClickListener.onItemCLick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Returns null when nothing is selected.
     */
    public TicketProperty getSelectedItem() {
        if (selectedPosition != -1) {
            return listItems.get(selectedPosition);
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemCLick();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }
}
