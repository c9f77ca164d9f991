/*
 * Popup view holding a title and a RecyclerView of items. onViewCreated looks up both children,
 * and setTitle and setItems use them afterwards. setItems builds the adapter and a vertical layout
 * manager, and row clicks reach the given ListPopupClickListener.
 */
package de.norlalin.htd.android.lib.ui.view.listpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

import java.util.List;

public final class ListPopupView extends InflatedFrameLayout {
	public TextView titleView;
	public RecyclerView itemList;
	
	public ListPopupView(Context context) {
		super(context);
	}
	
	@Override
	public void onViewCreated(View inflate, AttributeSet attrs) {
		titleView = (TextView) inflate.findViewById(R.id.popup_title);
		itemList = (RecyclerView) inflate.findViewById(R.id.popup_list);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.view_list_popup;
	}
	
	/**
	 * Each call replaces the adapter and layout manager with new ones, so items from an earlier
	 * call are discarded.
	 */
	public void setItems(List<PopupItem> list, ListPopupClickListener clickListener) {
		itemList.setAdapter(new ListPopupAdapter(list, clickListener));
		itemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
	}
	
	public void setTitle(String title) {
		// Makes the title visible before setting its text; no method here hides it again.
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public ListPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
