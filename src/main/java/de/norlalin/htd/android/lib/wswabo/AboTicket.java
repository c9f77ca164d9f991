/*
 * AboTicket is a source-only annotation holding marker strings; AboSelectableItemAdapter cuts list
 * titles to start at Ticket1000 or Ticket2000.
 */
package de.norlalin.htd.android.lib.wswabo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AboTicket {
    String Ticket1000 = "Ticket1000";
    String Ticket2000 = "Ticket2000";

    String Ticket1000_9 = "Ticket1000 9";
    String Ticket2000_9 = "Ticket2000 9";
}
