/*
 * Formats an EditText as a digit string with separators at indexes 4 and 11, so a complete entry
 * "dddd dddddd ddddd" has 17 characters, the length isCreditCardValid tests. afterTextChanged
 * edits the Editable in place. It uses the base-class fields for the previous text, the paste flag
 * and the inside-change flag to tell the user's deletions from its own edits. onTextChanged clears
 * any shown error.
 */
package de.norlalin.htd.android.lib;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class AmericanExpressTextWatcher extends
		CreditCardBaseTextWatcher implements
		TextWatcher {

	public AmericanExpressTextWatcher(EditText editText) {
		mEditText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mEditText.setError(null);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!checkIsCorrectTextWatcher(s, this)) {
			return;
		}

		boolean checkForDeleted = !mIsCopyPasted
				&& (mPreviousText.length() > s.length())? true : false;

		// while user deletes this space > and digit in one move, this can
		// result error
		if (checkForDeleted && !mIsChangedInside) {
			// Lengths 5 and 12 leave a trailing separator right after a group, e.g. deleting the 5
			// from "1234 5" leaves "1234 ", and that space is removed too.
			if (s.length() == 5 || s.length() == 12) {
				if (' ' == s.charAt(s.length() - 1)) {
					mIsChangedInside = true;
					s.delete(s.length() - 1, s.length());
				}
			}

			// check for mentioned error
			String[] stringArray = TextUtils.split(s.toString(),
					String.valueOf(' '));
			for (int i = 0; i < stringArray.length; i++) {
				String item = stringArray[i];
				if (i == 0) {
					if (item.length() > 4) {
						mIsChangedInside = true;
						s.delete(3, 4);
					}
				} else if (i == 1) {
					if (item.length() > 6) {
						mIsChangedInside = true;
						s.delete(10, 11);
					}
				}
			}
		} else {
			mIsChangedInside = false;
		}

		for (int i = 0; i < s.length(); i++) {
			char item = s.charAt(i);
			if (i == 4) {
				insertSpace(s, i, item);
			} else if (i == 11) {
				insertSpace(s, i, item);
			} else if (!Character.isDigit(item)) {
				mIsChangedInside = true;
				s.delete(i, i + 1);
			}
		}
		// Kept so the next call can detect a deletion by comparing lengths.
		mPreviousText = s.toString();
	}

	@Override
	public boolean isCreditCardValid() {
		return mEditText.getText().toString().length() == 17;
	}

}
