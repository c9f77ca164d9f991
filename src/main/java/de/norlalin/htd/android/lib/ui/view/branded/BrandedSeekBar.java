/*
 * Paints a seek bar's progress drawable and thumb in StyleServer's main color, applied once by
 * each constructor right after the superclass constructor.
 */
package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import de.norlalin.htd.android.lib.config.StyleServer;

public class BrandedSeekBar extends AppCompatSeekBar {
	public BrandedSeekBar(Context context) {
		super(context);
		applyBrandedTint(context);
	}
	
	public final void applyBrandedTint(final Context context) {
		// The color is read once and used for both drawables, so track and thumb always match.
		// SRC_IN keeps each drawable's shape and replaces its color.
		final int mainColor = StyleServer.getMainColor(context);
		
		getProgressDrawable().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
		getThumb().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
	}
	
	public BrandedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBrandedTint(context);
	}
	
	public BrandedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBrandedTint(context);
	}
}
