/*
 * Shows the messages stored in the local database as a list. The user can tap one to read it in a
 * dialog, long-press one to delete it, or ask the server for new messages. updateList rebuilds
 * m_entries through entriesInitialize and binds either an adapter over those rows or a placeholder
 * row, and it records which one in m_isEmptyListShown. The click handlers read that flag and use
 * the list position as an index into m_entries, so the adapter and m_entries must always be
 * rebuilt together. selectedMitteilung carries the chosen message from a click into its dialog or
 * menu callback, and a server refresh reports back through onDataAvailable.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.NotificationHandler;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MitteilungenFragment extends FragmentBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DownloadThreadListener
{
  /**
   * Each map is one list row keyed by "icon", "title", "datum", "msg", "short" and "msg_obj", and
   * its index matches the adapter position of that row.
   */
  public ArrayList<HashMap<String, Object>> m_entries = new ArrayList<HashMap<String, Object>>();
  public ListView mainListView;
  public Mitteilung selectedMitteilung = null;

  /**
   * Replaces m_entries with a new list rather than appending to it, so repeated calls never
   * duplicate rows; rows follow the order that loadMitteilungen returns.
   */
  public final void entriesInitialize()
  {
    Calendar cal;
    DBHandler db = null;
    HashMap<String, Object> lmap;
    java.util.Collection<Mitteilung> lMitteilungen = null;

    m_entries = new ArrayList<HashMap<String, Object>>();
    // load mitteilungen from db
    db = DBHandler.getInstance(this.getActivity());
    lMitteilungen = db.loadMitteilungen();
    for (Mitteilung m : lMitteilungen)
    {
      cal = Calendar.getInstance();
      cal.setTime(m.getDate());
      lmap = new HashMap<String, Object>();
      lmap.put("icon", m.getIcon());
      lmap.put("title", m.getTitle());
      // The stored date is converted to a Calendar only so that DateUtil.getGermanTextDateTime can
      // format it for the "datum" column.
      lmap.put("datum", DateUtil.getGermanTextDateTime(cal));
      lmap.put("msg", m.getMessage());

      // Builds the preview: an 80-character message becomes its first 50 characters followed by "
      // ... ", while a message of 50 characters or fewer is shown whole.
      if (m.getMessage().length() > 50)
      {
        lmap.put("short", m.getMessage().substring(0, 50) + " ... ");
      } else
      {
        lmap.put("short", m.getMessage());
      }
      // Keeps the message object in the row so the click handlers can get it back from the
      // position alone.
      lmap.put("msg_obj", m);
      m_entries.add(lmap);
    }
  }

  public final List<PopupItem> createMenuItems()
  {
    List<PopupItem> listViewmenuItems;

    listViewmenuItems = new ArrayList<PopupItem>();

    listViewmenuItems.add(new PopupItem(this.getString(R.string.polish_command_delete)));
    listViewmenuItems.add(new PopupItem(this.getString(R.string.menu_Aktualisieren)));

    return listViewmenuItems;
  }

  /**
   * Compares the chosen label with the same string resources that createMenuItems used, so the two
   * methods must stay in step; any other text only clears the selection.
   */
  public final void handleMenuAction(String cliecked)
  {
    if (this.getString(R.string.polish_command_delete).equals(cliecked))
    {
      DBHandler db = DBHandler.getInstance(this.getActivity());
      db.deleteMitteilung(this.selectedMitteilung);

      this.updateList();
    } else if (this.getString(R.string.menu_Aktualisieren).equals(cliecked))
    {
      this.refreshFromServer();
    }

    // Runs after every choice, so a selection lasts only from the long press to the menu pick.
    this.selectedMitteilung = null;
  }

  public final void updateList()
  {
    SimpleAdapter mschA;

    entriesInitialize();

    // With no messages, the placeholder rows from makeEmptyList are shown with only a title, and
    // the flag makes taps do nothing and long presses start a refresh.
    if (m_entries.size() == 0)
    {
      this.makeEmptyList();
      this.m_isEmptyListShown = true;
      mschA = new SimpleAdapter(this.getActivity(), this.m_myListNoEntry, R.layout.menu_row_text_only,
              new String[]
              { "title" }, new int[]
              { R.id.txt_title });

      this.mainListView.setAdapter(mschA);
    } else
    {
      mschA = new SimpleAdapter(this.getActivity(), m_entries, R.layout.mitteilung_listitem, new String[]
      { "title", "icon", "datum", "short" }, new int[]
      { R.id.text1, R.id.imageView1, R.id.text1a, R.id.text2 });

      this.m_isEmptyListShown = false;

      this.mainListView.setAdapter(mschA);
      // The tap listener is set only for real entries, although onCreateView already set it, so
      // onItemClick still checks the flag itself.
      this.mainListView.setOnItemClickListener(this);
    }

    // Set in both branches because a long press on the placeholder row is how the user refreshes
    // an empty list.
    this.mainListView.setOnItemLongClickListener(this);

    this.updateHeader(this.getString(R.string.menu_Informationen));
  }

  /**
   * Sends the "REG_MOB" preference as the request body to "web.ManageNewsProcess" with no progress
   * display. If that preference is empty, no request is made at all. The answer arrives in
   * onDataAvailable because this fragment is passed as the listener.
   */
  public final void refreshFromServer()
  {
    DownloadProcessData dpd;
    String reg = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");

    if (TextUtil.isFull(reg))
    {
      dpd = new DownloadProcessData.Builder().listener(this).processName("web.ManageNewsProcess").body(reg)
              .processTag("alias").pin(CredentialsUtils.getPinOrScode()).hideProgress().needCleanErr().build();
      DownloadProcess.getDataFromServer(dpd);
    }

  }

  @Override
  public String getTAG()
  {
    return "Mitteilungen";
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);

    View v = inflater.inflate(R.layout.frag_list, container, false);

    this.mainListView = (ListView) v.findViewById(R.id.main_listview);
    this.mainListView.setOnItemClickListener(this);

    return v;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.main_menu_update, menu);
  }

  @Override
  public void onDataAvailable(String pProcessName)
  {
    String errorMessage = ProcessDataHandler.getErrorMsg();

    // Non-empty error text means the request failed, so an error dialog is shown and the list is
    // left as it was; otherwise the list is reloaded from the database.
    if (errorMessage.length() != 0)
    {
      HtdDialog.Error.show(new ErrorData.Builder().context(this.getActivity()).processName(pProcessName)
              .msg(errorMessage).build());
    } else
    {
      this.updateList();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
  {
    // arg2 indexes m_entries directly, which is valid only while the adapter shown is the one
    // built over m_entries.
    if (this.m_isEmptyListShown == false)
    {
      HashMap<String, Object> entryItem = this.m_entries.get(arg2);
      this.selectedMitteilung = (Mitteilung) entryItem.get("msg_obj");

      HtdDialog.Info.showWithPositiveOnly(this.getActivity(), (String) entryItem.get("title"),
              (String) entryItem.get("msg"), new DialogClickListener()
              {
                @Override
                public void onPositiveClick()
                {
                  // On confirmation, marks the message read, clears the selection and rebuilds the
                  // list so the row reflects the change.
                  selectedMitteilung.setRead(true);
                  selectedMitteilung = null;
                  updateList();
                }
              });
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
  {
    if (this.m_isEmptyListShown)
    {
      // On the empty list a long press refreshes only for a logged-in user; otherwise an error
      // dialog asks the user to authorise first.
      if (this.isLoggedIn())
      {
        this.refreshFromServer();
      } else
      {
        HtdDialog.Error.showAuthorisedFirst(this.getActivity());
      }
    } else
    {
      HashMap<String, Object> entryItem = this.m_entries.get(i);
      this.selectedMitteilung = (Mitteilung) entryItem.get("msg_obj");

      // create menu
      HtdDialog.MenuContext.show(this.getActivity(), createMenuItems(), new ListPopupClickListener()
      {
        @Override
        public void onItemClick(String item, String selected)
        {
          handleMenuAction(selected);
        }
      });
    }
    // Returning true in both branches consumes the long press, so the list does not also deliver a
    // normal click for it.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The base class gets the first chance at the item, and the update entry is checked only if
    // the base class did not handle it.
    boolean returnValue = super.onOptionsItemSelected(item);

    if (!returnValue)
    {
      if (item.getItemId() == R.id.menu_item_UpdateList)
      {
        returnValue = true;
        this.refreshFromServer();
      }
    }

    return returnValue;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Rebuilds on every resume so that messages stored while the fragment was hidden appear, then
    // clears the message notification because the user is now viewing them.
    this.updateList();

    // remove message notification
    NotificationHandler.getInstance(this.getActivity().getApplicationContext()).cancelMessagesNotif();
  }

  @Override
  public FragmentBase reset()
  {
    // Only the row data is replaced; the list keeps its current adapter until updateList runs
    // again.
    this.m_entries = new ArrayList<HashMap<String, Object>>();
    return this;
  }

}
