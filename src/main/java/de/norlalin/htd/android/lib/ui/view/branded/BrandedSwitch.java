/*
 * Colors a SwitchCompat's track and thumb from StyleServer's main color; each constructor applies
 * this once after the superclass constructor.
 */
package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.util.UiUtil;

public class BrandedSwitch extends SwitchCompat {
	
	public BrandedSwitch(Context context) {
		super(context);
		applyBrandedTint(context);
	}
	
	public final void applyBrandedTint(final Context context) {
		
		final int mainColor = StyleServer.getMainColor(context);
		// The track takes the UiUtil.getColorWithHalfAlpha value and the thumb the full color, so
		// the thumb stands out against its track. Both filters use SRC_IN, which keeps each
		// drawable's shape.
		getTrackDrawable().setColorFilter(UiUtil.getColorWithHalfAlpha(mainColor), PorterDuff.Mode.SRC_IN);
		getThumbDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
	}
	
	public BrandedSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBrandedTint(context);
	}
	
	public BrandedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBrandedTint(context);
	}
}
