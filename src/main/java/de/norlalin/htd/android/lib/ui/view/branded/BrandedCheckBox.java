/*
 * Tints the check box's button drawable from StyleServer's main color. Each constructor calls
 * applyBrandedTint right after the superclass constructor, and the tint list is built by
 * createTintList.
 */
package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatCheckBox;

import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.util.UiUtil;

import androidx.core.widget.CompoundButtonCompat;

/**
 * Crude Implementation to ensure branded CheckBox color by setting a tint.
 */
public class BrandedCheckBox extends AppCompatCheckBox {
	
	public BrandedCheckBox(Context context) {
		super(context);
		applyBrandedTint(context);
	}
	
	/**
	 * The empty spec matches every state, so it must stay last. Otherwise it would hide the
	 * checked spec. Checked boxes show the color itself; all others show the value from
	 * UiUtil.getColorWithHalfAlpha.
	 */
	public final ColorStateList createTintList(@ColorInt int color) {
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_checked}, // checked
				new int[]{}, // default
		};
		int[] colors = new int[]{
				color,
				UiUtil.getColorWithHalfAlpha(color),
		};
		
		return new ColorStateList(states, colors);
	}
	
	public BrandedCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBrandedTint(context);
	}
	
	public BrandedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBrandedTint(context);
	}
	
	/**
	 * Goes through CompoundButtonCompat rather than the view's own setter, and reads the color
	 * from the given context each time it is called.
	 */
	public final void applyBrandedTint(final Context context) {
		CompoundButtonCompat.setButtonTintList(this, createTintList(StyleServer.getMainColor(context)));
	}
}
