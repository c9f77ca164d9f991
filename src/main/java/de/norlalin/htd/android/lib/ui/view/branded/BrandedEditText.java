package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.util.UiUtil;

/**
 * Crude Implementation to ensure branded EditText color.
 * It sets a background tint and the hint text color.
 */
public class BrandedEditText extends AppCompatEditText {
	
	/**
	 * Each constructor applies StyleServer's main color once.
	 */
	public BrandedEditText(Context context) {
		super(context);
		applyBrandedTint(context);
	}
	
	public final ColorStateList createTintList(@ColorInt int color) {
		// The first spec matches whenever the view is focused. In
		// every other state the empty fallback below is used.
		int[][] states = new int[][]{
				EditText.FOCUSED_STATE_SET, // focused
				EditText.EMPTY_STATE_SET, // default
		};
		int[] colors = new int[]{
				color,
				UiUtil.getColorWithHalfAlpha(color),
		};
		
		return new ColorStateList(states, colors);
	}
	
	public BrandedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBrandedTint(context);
	}
	
	public BrandedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBrandedTint(context);
	}
	
	public final void applyBrandedTint(final Context context) {
		setBrandedBackgroundTint(StyleServer.getMainColor(context));
	}
	
	/**
	 * One tint list drives both the background tint and the hint color. The hint therefore shows
	 * half alpha unless the view is focused.
	 */
	public void setBrandedBackgroundTint(int mainColor) {
		
		ColorStateList tintList = createTintList(mainColor);
		UiUtil.setBackgroundTint(this, tintList);
		setHintTextColor(tintList);
	}
}
