/*
 * Colors a plain ProgressBar's indeterminate drawable with StyleServer's main color. Each
 * constructor calls applyBrandedTint once after super, which hands the color to the private filter
 * helper.
 */
package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import de.norlalin.htd.android.lib.config.StyleServer;

public class BrandedProgressBar extends ProgressBar {
	public BrandedProgressBar(Context context) {
		super(context);
		
		applyBrandedTint(context);
	}
	
	public final void applyBrandedTint(Context context) {
		
		setIndeterminateDrawableTint(StyleServer.getMainColor(context));
		
	}
	
	public BrandedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBrandedTint(context);
	}
	
	public BrandedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBrandedTint(context);
	}
	
	
	/**
	 * SRC_IN keeps the drawable's alpha shape and replaces its colors with tintColor. Only the
	 * indeterminate drawable is filtered; the progress drawable keeps its own colors.
	 */
	private void setIndeterminateDrawableTint(@ColorInt int tintColor) {
		getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
	}
}
