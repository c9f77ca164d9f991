package unnamed;

import java.util.ArrayList;

/**
 * The texts of a ticket: one item per text, each item holding the text in one or more versions.
 */
public class TicketTextList extends ArrayList<TicketTextList.Item> {

    public int getCount() {
        return size();
    }

    public Item getItem(int i) {
        return get(i);
    }

    public static class Item {
        private final String[] texts;

        public Item(String... texts) {
            this.texts = texts;
        }

        public String getText(int i) {
            return texts[i];
        }
    }
}
