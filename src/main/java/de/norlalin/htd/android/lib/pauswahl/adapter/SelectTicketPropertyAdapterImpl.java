/*
 * Shows a list of EjcTicketProp entries as menu_row rows, each with a title, an icon and an
 * optional custom background color. getView recycles a row when one is offered, recovering its
 * child views from the ViewHolder in the row's tag, and otherwise inflates a new row and tags it
 * with a fresh holder. A property without an icon name gets the default ic_eintrag drawable; one
 * with a color name gets a colored background styled with itemSelectedText, and any other gets a
 * transparent background with itemText. These are set on every call because a row view can be
 * reused for a different property.
 */
package de.norlalin.htd.android.lib.pauswahl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;

import java.util.List;

public class SelectTicketPropertyAdapterImpl extends ArrayAdapter<EjcTicketProp> {
  /** the context used for inflating rows and resolving resources **/
  public Context context = null;


  
  /**
   * the constructor
   */
  public SelectTicketPropertyAdapterImpl(final Context context, final List<EjcTicketProp> list, final int viewId) {
    // viewId is kept by ArrayAdapter; rows are still inflated from menu_row.
    super(context, viewId, list);
    this.context = context;
  }

  /**
   * overriding getView to change some things
   */
  @Override
  public View getView(final int position, final View contextView, final ViewGroup parent) {

    ViewHolder holder = null;
    
    
    View retval = null;

    // First display of this row slot: inflate and set up a new holder.
    if (contextView == null) {
      holder = new ViewHolder();
      retval = LayoutInflater.from(context).inflate(R.layout.menu_row, null);
      holder.m_lineLayout = retval.findViewById(R.id.LinearLayout01);
      holder.m_imgIcon = (ImageView) retval.findViewById(R.id.img_user);
      holder.m_textView = (TextView) retval.findViewById(R.id.txt_title);
      holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      // The tag links the holder to the view so a recycled view yields its children without
      // another lookup.
      retval.setTag(holder);
    } else {
      holder = (ViewHolder) contextView.getTag();
      holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

      retval = contextView;
    }
  
    // The EjcTicketProp supplying title, icon name and color name for this row.
    final EjcTicketProp currElement = getItem(position);
    
    holder.m_textView.setText(currElement.getTitle());
    
    // Bild oder nix:
    holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    // TextUtils.isEmpty treats null and "" alike, so both fall back to the default icon.
    if(!TextUtils.isEmpty(currElement.getIconName())) {
      // Resolves the icon name as a drawable resource in the app's own package.
      final int id = context.getResources().getIdentifier(currElement.getIconName(), "drawable", context.getPackageName());
      holder.m_imgIcon.setImageResource(id);
    }
    else {
      // Setting the default explicitly clears an icon left from an earlier item in a recycled row.
      holder.m_imgIcon.setImageResource(R.drawable.ic_eintrag);
    }
    
    // Properties with a color name are rendered highlighted.
    if(!TextUtils.isEmpty(currElement.getColorName())){
      StyleServer.applyCustomBackgroundColorToView(context, currElement.getColorName(), holder.m_lineLayout);
      holder.m_textView.setTextAppearance(getContext(), R.style.itemSelectedText);
    }
    else {
      // Transparent reset so a recycled row does not keep a previous property's color.
      holder.m_lineLayout.setBackgroundResource(android.R.color.transparent);
      holder.m_textView.setTextAppearance(getContext(), R.style.itemText);
    }

    return retval;
  }

  /**
   * Cached child views of one row, stored in that row's tag.
   */
  public class ViewHolder {
    public View      m_lineLayout = null;
    public ImageView m_imgIcon    = null;
    public ImageView m_imgArrow   = null;
    public TextView  m_textView   = null;
  }

}
