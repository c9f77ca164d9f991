/*
 * View binding for change_server_frag: it looks up six required children of the LinearLayout root,
 * including branded button and check box types, an edit field and a list, and keeps them in final
 * fields. The children are checked one by one, and the first missing one ends bind with a
 * NullPointerException naming its ID. Any change of ID or view type in the layout must therefore
 * be mirrored here.
 */
package de.norlalin.htd.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangeServerFragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BrandedButton btnAddServer;

  @NonNull
  public final TextView currentServer;

  @NonNull
  public final TableLayout locateTablelayout;

  @NonNull
  public final BrandedCheckBox requestsEncoding;

  @NonNull
  public final AppCompatEditText serverInput;

  @NonNull
  public final ListView serverList;

  public ChangeServerFragBinding(@NonNull LinearLayout rootView,
      @NonNull BrandedButton btnAddServer, @NonNull TextView currentServer,
      @NonNull TableLayout locateTablelayout, @NonNull BrandedCheckBox requestsEncoding,
      @NonNull AppCompatEditText serverInput, @NonNull ListView serverList) {
    this.rootView = rootView;
    this.btnAddServer = btnAddServer;
    this.currentServer = currentServer;
    this.locateTablelayout = locateTablelayout;
    this.requestsEncoding = requestsEncoding;
    this.serverInput = serverInput;
    this.serverList = serverList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeServerFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned root is the layout itself, then adds it to parent
   * only when asked; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ChangeServerFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_server_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeServerFragBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the child that was not found.
    int id;
    missingId: {
      id = R.id.btn_add_server;
      BrandedButton btnAddServer = ViewBindings.findChildViewById(rootView, id);
      if (btnAddServer == null) {
        break missingId;
      }

      id = R.id.current_server;
      TextView currentServer = ViewBindings.findChildViewById(rootView, id);
      if (currentServer == null) {
        break missingId;
      }

      id = R.id.locate_tablelayout;
      TableLayout locateTablelayout = ViewBindings.findChildViewById(rootView, id);
      if (locateTablelayout == null) {
        break missingId;
      }

      id = R.id.requests_encoding;
      BrandedCheckBox requestsEncoding = ViewBindings.findChildViewById(rootView, id);
      if (requestsEncoding == null) {
        break missingId;
      }

      id = R.id.server_input;
      AppCompatEditText serverInput = ViewBindings.findChildViewById(rootView, id);
      if (serverInput == null) {
        break missingId;
      }

      id = R.id.server_list;
      ListView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      // Reached only when all six children were found. The root is cast to LinearLayout and throws
      // ClassCastException if the layout root has another type.
      return new ChangeServerFragBinding((LinearLayout) rootView, btnAddServer, currentServer,
          locateTablelayout, requestsEncoding, serverInput, serverList);
    }
    // The numeric ID is turned into its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
