/*
 * Keeps an EditText formatted as groups of four digits separated by single spaces while the user
 * types. It drops non-digit characters and inserts a space at every fifth position. When text gets
 * shorter by a deletion rather than a paste, it also strips a dangling trailing space and shortens
 * groups that have grown past four characters. Its own edits to the Editable are flagged in
 * mIsChangedInside, the text after each pass is kept in mPreviousText for the next comparison, and
 * a number counts as valid once it reaches 19 characters.
 */
package de.norlalin.htd.android.lib;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * This {@link TextWatcher} formats a card number and makes a space after each 4 digits
 *
 */
public class OtherCardTextWatcher extends CreditCardBaseTextWatcher implements TextWatcher {

    public OtherCardTextWatcher(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stops when the base class check rejects this watcher for the given text.
        if (!checkIsCorrectTextWatcher(s, this)) {
            return;
        }

        boolean isRemove = false;
        // Only a shrink that did not come from a paste counts as a removal.
        if (!mIsCopyPasted && mPreviousText.length() > s.length()) {
            isRemove = true;
        }

        if (isRemove && !mIsChangedInside) {
            // A removal that leaves a separator at the end is trimmed; for example, "1234 "
            // (length 5) becomes "1234".
            if (s.length() > 0 && s.length() % 5 == 0 && ' ' == s.charAt(s.length() - 1)) {
                mIsChangedInside = true;
                s.delete(s.length() - 1, s.length());
            }

            String[] words = TextUtils.split(s.toString(), String.valueOf(' '));
            for (int i = 0; i < words.length; i++) {
                if (words[i].length() > 4) {
                    mIsChangedInside = true;
                    // Deletes the fourth character of an overlong group; for example, in "1234
                    // 56789" group 1 gives position 8, so '8' is removed, leaving "1234 5679".
                    int positionToDelete = i * 5 + 3;
                    s.delete(positionToDelete, positionToDelete + 1);
                }
            }
        } else {
            mIsChangedInside = false;
        }

        // Positions 4, 9 and 14 must hold spaces: a digit there gets a space inserted before it
        // while there are at most four groups, and non-digits elsewhere are deleted; for example,
        // "12345" becomes "1234 5".
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ((i + 1) % 5 == 0) {
                if (Character.isDigit(ch) && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 4) {
                    mIsChangedInside = true;
                    s.insert(i, String.valueOf(' '));
                }
            } else if (!Character.isDigit(ch)) {
                mIsChangedInside = true;
                s.delete(i, i + 1);
            }
        }

        // Saved so the next call can tell a deletion from an insertion by comparing lengths.
        mPreviousText = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears a previously shown validation error.
        mEditText.setError(null);
    }



    @Override
    public boolean isCreditCardValid() {
        // Nineteen characters means 16 digits plus the 3 separators.
        return mEditText.getText().toString().length() == 19;
    }
}
