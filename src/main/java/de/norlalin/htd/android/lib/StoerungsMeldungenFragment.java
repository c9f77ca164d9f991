/*
 * Lists the disruption messages for the active KVP from the local database and refreshes them from
 * the server. onActivityCreated starts a download and immediately shows the stored messages. When
 * the download reports through onDataAvailable, the list is rebuilt from the database again, so
 * the database is the only source the list reads. Tapping a message opens a web view if it carries
 * HTML or a URL; otherwise its text is shown in an info dialog.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.ausk.Stoerung;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collection;

public class StoerungsMeldungenFragment extends FragmentBase
        implements DownloadThreadListener, AdapterView.OnItemClickListener {

    public ArrayList<HashMap<String, Object>> messageItems = new ArrayList<HashMap<String, Object>>();
    public ListView messageList = null;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View ansicht = inflater.inflate(R.layout.frag_list, container,
                false);
        messageList = (ListView) ansicht.findViewById(R.id.main_listview);

        return ansicht;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Reads -1 when no active region is stored; the same id is used both for the database
        // query and for the request body.
        final int kvpId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        final DBHandler database = DBHandler.getInstance(this.getActivity());

        // if there are no data in the database (so the List is empty)
        // download is started with the Progressdialog
        final boolean isDatabaseEmpty = database.getStoerungen(kvpId).size() == 0;

        // The progress dialog is kept only when nothing is cached; with cached messages the
        // refresh runs silently in the background. The body embeds the id, for example kvpId 42
        // gives <downloadStoerungsmeldung kvpId="42"/>.
        final DownloadProcessData.Builder processData = new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.DownloadProzess")
                .body("<downloadStoerungsmeldung kvpId=\"" + kvpId + "\"/>");

        if (!isDatabaseEmpty) {
            processData.hideProgress();
        }

        DownloadProcess.getDataFromServer(processData.build());
        // Shows the cached messages right away, before the server response arrives.
        refreshList();
    }

    @Override
    public void onDataAvailable(final String processName) {
        final String errMsg = ProcessDataHandler.getErrorMsg();
        // On error only a dialog is shown and the list is not rebuilt, so the cached messages stay
        // visible.
        if (errMsg.length() != 0) {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity()).processName(processName)
                    .msg(errMsg).build());
        } else {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                refreshList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.menu_Stoerungen));
    }

    public final void refreshList() {
        loadMessages();

        SimpleAdapter aktuelleAdapter;

        // With no messages, the base class fills m_myListNoEntry with a placeholder row. The click
        // listener is removed so that tapping the placeholder cannot index into the empty
        // messageItems.
        if (messageItems.size() == 0) {
            // Liste leer...
            super.makeEmptyList();
            m_isEmptyListShown = true;
            aktuelleAdapter = new SimpleAdapter(this.getActivity(), m_myListNoEntry,
                    R.layout.menu_row_text_only, new String[]{"title"},
                    new int[]{R.id.txt_title});

            messageList.setAdapter(aktuelleAdapter);
            messageList.setOnItemClickListener(null);
        } else {
            // Liste mit Datum und Text vorbereiten
            aktuelleAdapter = new SimpleAdapter(this.getActivity(), messageItems,
                    R.layout.stoermeld_listitem, new String[]{"datetime",
                    "text"}, new int[]{R.id.text1, R.id.text_stoermeld});

            // The "datetime" and "text" keys are bound to the two text views of each row, and taps
            // go to onItemClick.
            m_isEmptyListShown = false;
            messageList.setAdapter(aktuelleAdapter);
            messageList.setOnItemClickListener(this);
        }
    }

    public final void loadMessages() {

        // A new list is assigned on every load, so click positions index the list that matches the
        // adapter built right after it.
        messageItems = new ArrayList<HashMap<String, Object>>();

        final int kvpId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        final DBHandler database = DBHandler.getInstance(this.getActivity());
        final Collection<Stoerung> messages = database.getStoerungen(kvpId);

        for (final Stoerung message : messages) {

            final String timestamp = DateUtil.getGermanTextDateTime(message.getTimeStamp());
            final HashMap<String, Object> item = new HashMap<>();
            item.put("datetime", timestamp);
            item.put("text", message.getText());
            // Keeps the Stoerung object under stoer_obj so that a tap can reach its HTML content
            // and URL.
            item.put("stoer_obj", message);
            messageItems.add(item);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        // entsprechende Störung holen
        final HashMap<String, Object> item = messageItems.get(arg2);
        final Stoerung selectedStoerung = (Stoerung) item.get("stoer_obj");

        // Wenn ein HTML Blob uebergeben wird, oder ein URL
        // dann oeffnen wir uns ein neues WebView

        if (TextUtil.isFull(selectedStoerung.getHtmlContent())
                || TextUtil.isFull(selectedStoerung.getUrl()))

        {

            // Taken when the message has either HTML content or a URL; the web view fragment
            // receives the whole Stoerung.
            StoerungsMeldungenWebViewFragment webViewFragment = new StoerungsMeldungenWebViewFragment(
                    selectedStoerung);
            webViewFragment.setTitle(this.getResources().getString(
                    R.string.lbl_Stoerungsmeldung));
            switch2Next(webViewFragment);
        } else {
            // Handelt es sich um eine primitive Störungsmeldung
            // dann sollte diese in einer Infobox angezeigt werden
            final String txt = selectedStoerung.getText();

            HtdDialog.Info.show(this.getActivity(), txt);
        }

    }

    @Override
    public String getTAG() {
        return "StoerungsMeldungen";
    }

    @Override
    public FragmentBase reset() {
        // Returns the fragment unchanged; the message list is rebuilt from the database on the
        // next load anyway.
        return this;
    }

}
