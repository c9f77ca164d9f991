/*
 * Feeds a list of PopupItem into a RecyclerView. onCreateViewHolder inflates one row per holder.
 * onBindViewHolder hands the item at each position to the holder's bind. A row click reports that
 * item's id and title to the adapter's single ListPopupClickListener.
 */
package de.norlalin.htd.android.lib.ui.view.listpopup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;

import java.util.List;

public final class ListPopupAdapter extends RecyclerView.Adapter<ListPopupAdapter.ItemViewHolder> {
   private List<PopupItem> list;
   private ListPopupClickListener clickListener;


   public class ItemViewHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;

      public ItemViewHolder(View itemView) {
         super(itemView);
         titleView = (TextView) itemView.findViewById(R.id.popup_item_title);

         
      }

      /**
       * A new click listener is set on every bind. It captures this item, so a recycled row
       * reports the item it now shows, not an earlier one.
       */
      public void bind(final PopupItem item) {
         titleView.setText(item.getTitle());
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               clickListener.onItemClick(item.getId(), item.getTitle());
            }
         });
      }
   }

   /**
    * Keeps the given list itself, not a copy, so getItemCount follows changes to it; a null list
    * fails at the first getItemCount.
    */
   public ListPopupAdapter(List<PopupItem> list, ListPopupClickListener clickListener) {
      this.list = list;
      this.clickListener = clickListener;
   }

   @Override
   public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
      PopupItem item = list.get(position);
      viewHolder.bind(item);
   }

   @Override
   public int getItemCount() {
      return list.size();
   }

   @Override
   public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because the RecyclerView adds the row to its parent itself.
      View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_list_popup, parent, false);
      return new ItemViewHolder(itemView);
   }
}
