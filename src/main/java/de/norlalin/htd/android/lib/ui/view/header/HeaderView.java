/*
 * Header layout with a clickable title container, title text, logo image and bottom strip.
 * onViewCreated looks up these children and registers this view as the title container's click
 * handler. onClick forwards title clicks to the listener given to setHeaderClickListener. The
 * styling, visibility, title and logo methods use the fields looked up in onViewCreated, so they
 * must run after it.
 */
package de.norlalin.htd.android.lib.ui.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;
import de.norlalin.htd.android.lib.util.LogoUpdater;

/**
 * <p>
 * A click Listener can be set using {@link #setHeaderClickListener(HeaderViewClickListener)}, but you only know that
 * the title was clicked, not what was clicked.
 * </p>
 */
public class HeaderView extends InflatedFrameLayout implements View.OnClickListener {
	
	public HeaderViewClickListener clickListener;
	public View mTitleContainer;
	public TextView titleText;
	public ImageView logoView;
	public View bottomView;
	
	public HeaderView(Context context) {
		super(context);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks arriving before setHeaderClickListener, or after it was given null, are dropped.
		if (clickListener == null) //dont' do anything if now click handler was set
			return;
		
		// Only the title container registers this handler, and only its id maps to HEADER_TEXT.
		if (R.id.header_title == v.getId()) {
			clickListener.onHeaderViewClick(HeaderViewClickType.HEADER_TEXT);
		}
	}
	
	@Override
	public void onViewCreated(View inflate, AttributeSet attrs) {
		
		// Every later method dereferences these fields, so these lookups must run before any of
		// them.
		mTitleContainer = inflate.findViewById(R.id.header_title);
		mTitleContainer.setOnClickListener(this);
		
		titleText = (TextView) inflate.findViewById(R.id.text_title);
		bottomView = inflate.findViewById(R.id.header_bottom);
		logoView = (ImageView) inflate.findViewById(R.id.region_Logo);
	}
	
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.header;
	}
	
	/**
	 * The bottom strip is visible when the flag is true and gone when it is false.
	 */
	public void hideBottomHeader(boolean isWatchPending) {
		bottomView.setVisibility(isWatchPending ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only the bottom strip is set to GONE; the title container and logo keep their visibility.
	 */
	public void hideHeader() {
		bottomView.setVisibility(View.GONE);
	}
	
	public void setHeaderClickListener(HeaderViewClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Passing false leaves the bottom strip as it is; this method never hides it.
	 */
	public void showHeader(boolean visible) {
		if (visible) {
			bottomView.setVisibility(VISIBLE);
		}
	}
	
	public void styleTitleBarByRegion() {
		
		// title bar
		StyleServer.applyTitleBackgroundColorToView(getContext(), mTitleContainer);
		// title
		StyleServer.applyTitleTextColorToView(titleText);
		StyleServer.applyBackgroundColorToView(getContext(), bottomView);
	}
	
	public void updateHeaderTitle(final String regionName) {
		// Skipped while titleText is null, before the layout's views are looked up.
		if(titleText != null)
			titleText.setText(regionName);
	}
	
	public void updateLogo() {
		// A new LogoUpdater is built on every call, from the current context and logoView.
		new LogoUpdater(getContext(), logoView).update();
	}
}
