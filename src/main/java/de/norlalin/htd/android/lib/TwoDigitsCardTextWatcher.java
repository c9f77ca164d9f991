/*
 * Formats a two-digit prefix plus slash in an EditText as the user types, adding a leading zero
 * where needed, e.g. typing "5" gives "05/". beforeTextChanged records the field's length so
 * afterTextChanged can tell a deletion from an insertion, and onTextChanged clears any shown
 * error. Each setText inside afterTextChanged runs the watcher again on the new text. Once the
 * field holds seven characters, the keyboard is hidden.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TwoDigitsCardTextWatcher implements TextWatcher {

	public int previousLength;
	public EditText editText;

	public TwoDigitsCardTextWatcher(EditText editText) {
		this.editText = editText;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Read from the field rather than from s; afterTextChanged compares it with the new length
		// to detect a deletion.
		previousLength = editText.getText().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.setError(null);
	}

	@Override
	public void afterTextChanged(Editable editable) {

		boolean isBackspace = previousLength > editText.getText().length();

		// Deleting while the text starts with "/" leaves the text as it is.
		if (isBackspace && editable.toString().startsWith("/")) {
			return;
		}

		// A lone non-digit becomes "01/", and a lone digit 2 to 9 becomes e.g. "07/"; 0 and 1 stay
		// as they are and wait for a second digit.
		if (editable.length() == 1 &&  !containsDigit(String.valueOf(editable.charAt(0)))) {
			editText.setText("01/");
		}
		else if (editable.length() == 1 && !isMonthFirstDigit(editable.charAt(0))) {
			editText.setText("0" + String.valueOf(editable.charAt(0)) + "/");
		}
		else if (editable.length() == 2 && String.valueOf(editable.charAt(editable.length() - 1)).equals("/")) {
			// e.g. "3/" becomes "03/".
			editText.setText("0" + editable.toString());
		}
		else if (!isBackspace && editable.length() == 2 && !String.valueOf(editable.charAt(editable.length() - 1)).equals("/")) {
			// e.g. "12" becomes "12/"; this is skipped on deletion, so backspacing over the slash
			// is possible.
			editText.setText(editText.getText().toString() +  "/");
		}
		else if (editable.length() == 3 && !String.valueOf(editable.charAt(editable.length() - 1)).equals("/") && !isBackspace) {
			// e.g. "123" becomes "12/3".
			editable.insert(2,"/");
			editText.setText(String.valueOf(editable));
		}
		else if (editable.length() > 3 && !isMonthFirstDigit(editable.charAt(0))) {
			// e.g. "5/24" becomes "05/24".
			editText.setText("0" + String.valueOf(editable));
		}

		if (!isBackspace) {
			editText.setSelection(editText.getText().toString().length());

			if(editText.getText().length() == 7) {
				hideKeyboard(editText);
			}
		}
	}

	public final void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public final boolean isMonthFirstDigit(char c){
		// A non-digit counts as 0, so it passes as an allowed first digit.
		int digitalChar = Character.isDigit(c) ? Integer.parseInt(String.valueOf(c)) : 0;
		return digitalChar <= 1;
	}

	public final boolean containsDigit(String s) {
		return s.matches(".*\\d.*");
	}
}
