/*
 * Text view whose constructors apply no color. Callers choose a color and pass it to
 * setBrandedLinkTextColor or setBrandedTextColor. Both methods build the same pressed-aware list
 * through createTextColorList.
 */
package de.norlalin.htd.android.lib.ui.view.branded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import de.norlalin.htd.android.lib.util.UiUtil;

/**
 * Crude Implementation to ensure branded linkTextColor
 */
public class BrandedTextView extends AppCompatTextView {
	
	public BrandedTextView(Context context) {
		super(context);
	}
	
	/**
	 * The pressed spec must precede the empty spec, which matches any state. Pressed text gets the
	 * value from UiUtil.getColorWithHalfAlpha; every other state gets mainColor.
	 */
	public final ColorStateList createTextColorList(int mainColor) {
		int[][] states = new int[][]{
				TextView.PRESSED_STATE_SET, // pressed
				TextView.EMPTY_STATE_SET, // default
		};
		int[] colors = new int[]{
				UiUtil.getColorWithHalfAlpha(mainColor),
				mainColor,
		};
		
		return new ColorStateList(states, colors);
	}
	
	public BrandedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BrandedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setBrandedLinkTextColor(int mainColor) {
		setLinkTextColor(createTextColorList(mainColor));
	}
	
	public void setBrandedTextColor(int mainColor) {
		setTextColor(createTextColorList(mainColor));
	}
	
	
	
}
