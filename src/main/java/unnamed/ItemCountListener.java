package unnamed;

/**
 * Told whenever a list adds or removes an item.
 */
public interface ItemCountListener {

    void onItemCountChanged();
}
