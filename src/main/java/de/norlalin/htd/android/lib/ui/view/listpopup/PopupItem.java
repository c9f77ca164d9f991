/*
 * Immutable popup entry pairing an id with a display title.
 */
package de.norlalin.htd.android.lib.ui.view.listpopup;

public final class PopupItem {
   public final String itemId;
   public final String title;

   /**
    * The id is an empty string, so clicks on this item report "" as id.
    */
   public PopupItem(String title) {
      this.itemId = "";
      this.title = title;
   }

   public PopupItem(String itemId, String title) {
      this.itemId = itemId;
      this.title = title;
   }

   public String getId() {
      return itemId;
   }

   public String getTitle() {
      return title;
   }
}
