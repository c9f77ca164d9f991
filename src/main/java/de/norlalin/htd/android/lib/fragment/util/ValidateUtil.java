/*
 * Offers stateless static checks on input. One is a Luhn checksum for 15- or 16-digit card
 * numbers. The other is a weighted check-digit test for 10-character numbers read from an
 * EditText, with letters and digits turned into values by charWeight. Both return false for input
 * of the wrong length.
 */
package de.norlalin.htd.android.lib.fragment.util;

import android.widget.EditText;

import de.norlalin.htd.android.lib.util.TextUtil;

/**
 * Utility zum Prüfen von Eingaben
 */
public class ValidateUtil {

	/**
	 * Luhn check: every second digit counting leftwards from the rightmost is doubled, the digits
	 * of two-digit products are summed, and the total must be a multiple of 10. A non-digit makes
	 * parseInt throw and null makes length() throw; both are caught and yield false.
	 */
	public static boolean validateCreditcardnumber(String creditcardNumber) {

		boolean cardStructOk = false;
		try {

			cardStructOk = (creditcardNumber.length() >= 15 && creditcardNumber.length() <= 16);
			// Only do digit validation if the structure is ok
			if (cardStructOk) {
				int[] ints = new int[creditcardNumber.length()];
				for (int i = 0; i < creditcardNumber.length(); i++) {
					ints[i] = Integer.parseInt(creditcardNumber.charAt(i) + "");
				}
				// Starting at the second-to-last index means the rightmost digit is never doubled,
				// for either length. For example, 7 doubles to 14, which becomes 1 + 4 = 5.
				for (int i = ints.length - 2; i >= 0; i = i - 2) {
					int j = ints[i];
					j = j * 2;
					if (j >= 10) {
						j = j % 10 + j / 10;
					}
					ints[i] = j;
				}
				int sum = 0;
				for (int i = 0; i < ints.length; i++) {
					sum += ints[i];
				}
				return (sum % 10 == 0);
			}
		} catch (Exception e) {
			// The validation returns false with each exception
			cardStructOk = false;
		}
		return cardStructOk;
	}

	/**
	 * Parses the input and verifies its check digit
	 * 
	 * @param editText
	 * @return boolean
	 */
	public static boolean validateKontrollmedienNummer(EditText editText) {

		// Only letters and digits are kept, and the filtered result must be exactly 10 characters
		// long; any other length returns false.
		final String input = TextUtil.getNumbersLettersOnly(editText.getText().toString());

		boolean detected = false;

		// First 9 digits are decisive
		if (input.length() == 10) {

			// Positions 0, 3 and 6 weigh 7, positions 1, 4 and 7 weigh 3, and positions 2, 5 and 8
			// weigh 1. The last decimal digit of the sum must equal the weight of position 9. For
			// example, "1000000007" gives 1·7 = 7, whose last digit is 7, and '7' weighs 7, so it
			// passes.
			int factor = 7;
			int multiTotal = 0;
			char[] checkDigits = { input.charAt(0), input.charAt(3), input.charAt(6) };

			for (char c : checkDigits) {
				multiTotal += charWeight(c);
			}

			multiTotal *= factor;
			factor = 3;

			int multiTotal2 = 0;

			char[] checkDigits2 = { input.charAt(1), input.charAt(4), input.charAt(7) };

			for (char c : checkDigits2) {
				multiTotal2 += charWeight(c);
			}

			multiTotal2 *= factor;

			multiTotal += multiTotal2;

			multiTotal += charWeight(input.charAt(2));
			multiTotal += charWeight(input.charAt(5));
			multiTotal += charWeight(input.charAt(8));

			final int checker = charWeight(input.charAt(9));

			// The last character of the decimal string is multiTotal mod 10, since the total is
			// never negative.
			final String multiStr = multiTotal + "";
			final int multiTotalSecondDigit = charWeight(multiStr.charAt(multiStr.length() - 1));

			detected = (checker == multiTotalSecondDigit);

		}

		return detected;

	}

	/**
	 * Maps '0'–'9' to their values and uppercase letters cyclically: A–J to 0–9, L–T to 1–9 and
	 * V–Z to 1–5. K, U, lowercase letters and every other character fall to the default and weigh
	 * 0, the same as '0' or 'A'.
	 */
	public static int charWeight(char character) {

		int weight = 0;

		switch (character) {
			case 'A':
			case '0':
				break;
			case 'B':
			case 'L':
			case 'V':
			case '1':
				weight = 1;
				break;
			case 'C':
			case 'M':
			case 'W':
			case '2':
				weight = 2;
				break;
			case 'D':
			case 'N':
			case 'X':
			case '3':
				weight = 3;
				break;
			case 'E':
			case 'O':
			case 'Y':
			case '4':
				weight = 4;
				break;
			case 'F':
			case 'P':
			case 'Z':
			case '5':
				weight = 5;
				break;
			case 'G':
			case 'Q':
			case '6':
				weight = 6;
				break;
			case 'H':
			case 'R':
			case '7':
				weight = 7;
				break;
			case 'I':
			case 'S':
			case '8':
				weight = 8;
				break;
			case 'J':
			case 'T':
			case '9':
				weight = 9;
				break;
			default:
		}

		return weight;

	}

}
