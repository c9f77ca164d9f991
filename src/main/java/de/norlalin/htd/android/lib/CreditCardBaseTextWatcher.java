package de.norlalin.htd.android.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Base of the {@link TextWatcher}s that group a card number with spaces while typing.
 */
public abstract class CreditCardBaseTextWatcher implements TextWatcher {

	public EditText mEditText;
	public String mPreviousText = "";
	// true while the watcher changes the text itself
	public boolean mIsChangedInside = false;
	// true while CreditCardEditText.setCopyPastedText sets a whole number
	public boolean mIsCopyPasted = false;

	public void setIsCopyPasted(boolean isCopyPasted) {
		mIsCopyPasted = isCopyPasted;
	}

	/**
	 * A CreditCardEditText keeps every watcher added for a card type, but only the last one
	 * formats its text.
	 */
	public boolean checkIsCorrectTextWatcher(Editable s, CreditCardBaseTextWatcher watcher) {
		if (mEditText instanceof CreditCardEditText) {
			return ((CreditCardEditText) mEditText).getTextWatcher() == watcher;
		}
		return true;
	}

	/**
	 * A digit at a separator position gets a space in front of it.
	 */
	public void insertSpace(Editable s, int position, char item) {
		if (Character.isDigit(item)) {
			mIsChangedInside = true;
			s.insert(position, String.valueOf(' '));
		}
	}

	public abstract boolean isCreditCardValid();
}
