/*
 * A LinkedHashSet in which adding an element that is already present moves it to the end of the
 * iteration order.
 */
package de.norlalin.htd.android.lib.structure;

import java.util.LinkedHashSet;

public final class ReplacebaleLinkedHashSet<E> extends LinkedHashSet<E> {

    @Override
    public boolean add(E paramE) {
        // Removing before re-adding is what moves a duplicate to the end; that add then returns
        // true although the size stays the same.
        if (this.contains(paramE)) {
            this.remove(paramE);
            return super.add(paramE);
        }
        return super.add(paramE);
    }
}
