/*
 * Renders any list of ColorableListItem elements as rows built from the menu_row layout, each with
 * a title, an optional icon and an optional custom background color. getView inflates a row only
 * when no recycled view is offered, caches its child views in a ViewHolder stored as the row's
 * tag, and reads that holder back from the tag on reuse. Each call then rewrites title, icon
 * visibility, background and text style from the current item, so a reused row shows nothing left
 * over from the item it displayed before.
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

import java.util.List;

public class ColorableListAdapterImpl<T extends ColorableListItem> extends ArrayAdapter<T>  {
  /** the context used for inflating rows and resolving resources **/
  public Context context = null;
    
  /**
   * the constructor
   */
  public ColorableListAdapterImpl(final Context context, final List<T> list, final int viewId) {
    // viewId is handed to ArrayAdapter only; getView always inflates R.layout.menu_row itself.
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

    // A null contextView means the list has no row to recycle, so a new one is inflated and its
    // holder attached.
    if (contextView == null) {
      holder = new ViewHolder();
      retval = LayoutInflater.from(context).inflate(R.layout.menu_row, null);
      holder.m_lineLayout = retval.findViewById(R.id.LinearLayout01);
      holder.m_imgIcon = (ImageView) retval.findViewById(R.id.img_user);
      holder.m_textView = (TextView) retval.findViewById(R.id.txt_title);
      holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      // Storing the holder as the tag is what lets the else branch recover the child views without
      // searching for them again.
      retval.setTag(holder);
    } else {
      holder = (ViewHolder) contextView.getTag();
      holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

      retval = contextView;
    }
  
    final T currElement = getItem(position);
    
    holder.m_textView.setText(currElement.getTitle());
    
    // Bild oder nix:
    holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    // TextUtils.isEmpty is true for both null and "", so either hides the icon.
    if(!TextUtils.isEmpty(currElement.getIconName())) {
      // The icon name is looked up as a drawable resource name in the app's own package.
      final int id = context.getResources().getIdentifier(currElement.getIconName(), "drawable", context.getPackageName());
      holder.m_imgIcon.setImageResource(id);
      // Visibility is set again here because a recycled row may have been set to GONE for an
      // earlier item without an icon.
      holder.m_imgIcon.setVisibility(View.VISIBLE);
    }
    else {
      holder.m_imgIcon.setVisibility(View.GONE);
    }
    
    if(!TextUtils.isEmpty(currElement.getColorName())){
      StyleServer.applyCustomBackgroundColorToView(context, currElement.getColorName(), holder.m_lineLayout);
      holder.m_textView.setTextAppearance(getContext(), R.style.itemSelectedText);
    }
    else {
      // Without the transparent reset, a recycled row would keep the colored background of a
      // previous item.
      holder.m_lineLayout.setBackgroundResource(android.R.color.transparent);
      holder.m_textView.setTextAppearance(getContext(), R.style.itemText);
    }

    return retval;
  }

  /**
   * Holds the looked-up child views of one row so binding skips findViewById.
   */
  public class ViewHolder {
    public View      m_lineLayout = null;
    public ImageView m_imgIcon    = null;
    public ImageView m_imgArrow   = null;
    public TextView  m_textView   = null;
  }
}
