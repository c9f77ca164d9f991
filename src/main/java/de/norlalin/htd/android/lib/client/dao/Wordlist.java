/*
 * Groups a named list of strings with a behaviour code, an ortungErlaubt flag, a title and a hint.
 * Every field is final and is set once in the constructor. The list is stored as the reference
 * passed in, so later changes the caller makes to that list show through getItemList.
 */
package de.norlalin.htd.android.lib.client.dao;

import java.util.List;

public class Wordlist {

    public final String wordlistName;
    public final int wordlistBehaviour;
    public final boolean ortungErlaubt;
    public final List<String> itemList;
    public final String title;
    public final String hint;

    /**
     * The parameter order differs from the field order: itemList comes first and wordlistName
     * second.
     */
    public Wordlist(final List<String> itemList, final String wordlistName,
                    final int wordlistBehaviour, final boolean ortungErlaubt,
                    final String title, final String hint) {
        this.itemList = itemList;
        this.wordlistName = wordlistName;
        this.wordlistBehaviour = wordlistBehaviour;
        this.ortungErlaubt = ortungErlaubt;
        this.title = title;
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public int getWordlistBehaviour() {
        return wordlistBehaviour;
    }

    public String getWordlistName() {
        return wordlistName;
    }

    public boolean isOrtungErlaubt() {
        return ortungErlaubt;
    }
}
