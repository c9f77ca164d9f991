/*
 * Extends EditText to keep the last CreditCardBaseTextWatcher added to it, so that text set by
 * code can be flagged as pasted while that watcher reacts.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CreditCardEditText extends EditText {

	public CreditCardBaseTextWatcher textWatcher;
    
	
	public CreditCardEditText(Context context) {
		super(context);
	}

	public CreditCardEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CreditCardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
		
		// Only this watcher type is remembered, and a later one replaces an earlier one, but every
		// watcher stays registered with the view.
		if(watcher instanceof CreditCardBaseTextWatcher) {
			this.setTextWatcher((CreditCardBaseTextWatcher)watcher);
		}
		
	}

	public void setCopyPastedText(CharSequence text) {
		// setText calls the watchers right away, so the flag is set before and cleared after; this
		// fails if no CreditCardBaseTextWatcher was added.
		textWatcher.setIsCopyPasted(true);
		setText(text);
		textWatcher.setIsCopyPasted(false);
	}

	public CreditCardBaseTextWatcher getTextWatcher() {
		return textWatcher;
	}

	public void setTextWatcher(CreditCardBaseTextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

}
