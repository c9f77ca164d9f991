/*
 * Tints a button's background with the main color that StyleServer reports for its context. Each
 * constructor calls applyBrandedTint right after the superclass constructor. applyBrandedTint
 * passes the color through createTintList and UiUtil.setBackgroundTint. setBrandedBackgroundTint
 * can be called later to retint the button with another color.
 */
package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.util.UiUtil;

import androidx.core.content.ContextCompat;

public class BrandedButton extends AppCompatButton {
	public BrandedButton(Context context) {
		super(context);
		applyBrandedTint(context);
		
	}
	
	/**
	 * Specs are matched in order and the first match wins, so pressed-and-enabled must come before
	 * plain enabled, which would also match a pressed button. Pressed gets the value from
	 * UiUtil.getColorWithHalfAlpha, enabled gets the color itself, and disabled gets the
	 * almost_white resource color.
	 */
	public final ColorStateList createTintList(@ColorInt int color) {
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
				new int[]{android.R.attr.state_enabled}, // enabled
				new int[]{-android.R.attr.state_enabled} //disabled
		};
		int[] colors = new int[]{
				UiUtil.getColorWithHalfAlpha(color),
				color,
				ContextCompat.getColor(getContext(), R.color.almost_white)
		};
		
		return new ColorStateList(states, colors);
	}
	
	public BrandedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBrandedTint(context);
	}
	
	public BrandedButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBrandedTint(context);
	}
	
	public final void applyBrandedTint(final Context context) {
		setBrandedBackgroundTint(StyleServer.getMainColor(context));
	}
	
	public void setBrandedBackgroundTint(@ColorInt int color) {
		
		UiUtil.setBackgroundTint(this, createTintList(color));
	}
}
