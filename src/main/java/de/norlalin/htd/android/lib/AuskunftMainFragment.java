/*
 * Builds the main menu of information services and opens the fragment for the chosen entry.
 * onActivityCreated looks up the plans for the id stored under ACTIVE_KVP, asks the server for the
 * file list when there are none, and fills the list. onDataAvailable rebuilds the menu once that
 * download answers, so the plan entry can appear then. buildMenuItems picks the entries from a
 * server-supplied bit mask, the AppMetaData flags and IpsiData.isIpsi. onItemClick maps a tapped
 * row back to a fragment by its title, using the row position as an index into menuItems.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Plan;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.HSMParams;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.psa.PSAParams;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.ipsi.IpsiData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class AuskunftMainFragment extends FragmentBase implements
        AdapterView.OnItemClickListener, DownloadThreadListener {
    /**
     * Rows of the list view: each map holds an "icon" drawable id and a "title" string, and a
     * row's list position is its index here.
     */
    public ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
    public ListView menuListView;

    public static final int AUSKUNFT_MAIN = 0;

    /**
     * Screen ids for AuskunftResponseHandler.getFragment, in blocks starting at 10 and 20. The VBA
     * block defines no id for offset 3 (13).
     */
    public static final int AUSKUNFT_VBA_MAIN = 10;
    public static final int AUSKUNFT_VBA_START = AUSKUNFT_VBA_MAIN + 1;
    public static final int AUSKUNFT_VBA_ZIEL = AUSKUNFT_VBA_MAIN + 2;
    public static final int AUSKUNFT_VBA_OVERVIEW = AUSKUNFT_VBA_MAIN + 4; // 14
    public static final int AUSKUNFT_VBA_DETAIL = AUSKUNFT_VBA_MAIN + 5; // 15

    public static final int AUSKUNFT_HSM_PARAMS = 20;
    public static final int AUSKUNFT_HSM_START = AUSKUNFT_HSM_PARAMS + 1;
    public static final int AUSKUNFT_HSM_RESULT = AUSKUNFT_HSM_PARAMS + 2;

    public final void buildMenuItems() {
        boolean isIpsi = IpsiData.isIpsi(getActivity());

        menuItems = new ArrayList<HashMap<String, Object>>();
        Vector<int[]> menuPointers = new Vector<int[]>();

        // hole Auskunftdienste Parameter
        EjcTarifServer tarifserver = EjcTarifServer.getInstance(getActivity());
        // Bit mask of enabled entries: 1 VBA, 2 PSA, 4 HSM and 8 menu_Stoerungen, each also gated
        // by its AppMetaData flag. Example: with 5 (bits 1 and 4), all flags on and isIpsi false,
        // the menu gets VBA and HSM, plus the plan entry if plans exist.
        int auskunftOption = tarifserver.getAuskunftConfig();

        SharedPreferences sharedPrefs = EjcGlobal.getSharedPreferences();
        int activeKvpId = sharedPrefs.getInt("ACTIVE_KVP", -1);
        Vector<Plan> docList = DBHandler.getInstance(getActivity()).getDocList(activeKvpId);

        if (((auskunftOption & 1) == 1) &&
                AppMetaData.getInstance(getContext()).showVBA()) {
            menuPointers.add(new int[] { R.drawable.ic_verbindungen,
                    R.string.menu_VBA });
        }
        if (((auskunftOption & 2) == 2) &&
                AppMetaData.getInstance(getContext()).showPSA()) {
            menuPointers.add(new int[] { R.drawable.ic_preisauskunft,
                    R.string.menu_PSA });
        }
        if (((auskunftOption & 4) == 4) &&
                AppMetaData.getInstance(getContext()).showHSM()) {
            // HSM and the two entries below are left out when isIpsi is true, even if they are
            // configured.
            if (!isIpsi) {
                menuPointers.add(new int[] { R.drawable.ic_haltestelle,
                        R.string.menu_HSM });
            }
        }
        if (((auskunftOption & 8) == 8) &&
                AppMetaData.getInstance(getContext()).showSTM()) {
            if (!isIpsi) {
                menuPointers.add(new int[] { R.drawable.ic_warnung,
                        R.string.menu_Stoerungen });
            }
        }

        // The plan entry has no bit in the mask. It needs showLNP, isIpsi false and at least one
        // plan for the active id, which is why the menu is built again after the download.
        if (AppMetaData.getInstance(getContext()).showLNP()) {
            if (!isIpsi) {
                if(docList.size() > 0) {
                    menuPointers.add(new int[]{R.drawable.ic_plan, R.string.menu_Linienplaene});
                }
            }
        }

        for (int i = 0; i < menuPointers.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", menuPointers.get(i)[0]);
            map.put("title", getText(menuPointers.get(i)[1]).toString());

            menuItems.add(map);
        }
    }

    public final void refreshMenu() {
        buildMenuItems();

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), menuItems,
                R.layout.menu_row_text_only, new String[] { "title", },
                new int[] { R.id.txt_title });

        // A new adapter is set on each refresh because buildMenuItems replaces menuItems with a
        // new list instead of filling the old one.
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int active_kvp = EjcGlobal.getSharedPreferences().getInt(
                "ACTIVE_KVP", -1);
        Vector<Plan> docList = DBHandler.getInstance(getActivity())
                .getDocList(active_kvp);

        // The body is a single XML element asking for every file type for the active id, for
        // example <downloadFileList kvpId="7" fileType="*"/> when ACTIVE_KVP is 7.
        DownloadProcessData data = new DownloadProcessData.Builder()
                .listener(this)
                .processName("generic.DownloadProzess")
                .body("<downloadFileList kvpId=\""
                        + active_kvp + "\" "
                        + "fileType=\"" + "*"
                        + "\"" + "/>").build();

        // The download starts only when no plans are stored. The menu is filled right away and
        // filled again by onDataAvailable when the answer arrives.
        if (docList.size() == 0) {
            DownloadProcess.getDataFromServer(data);
        }
        refreshMenu();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Eintrag in der Topbar
        updateHeader(getString(R.string.menu_Auskunft));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);

        View view = inflater.inflate(R.layout.frag_list, viewGroup, false);
        menuListView = (ListView) view.findViewById(R.id.main_listview);

        return view;
    }

    @Override
    public void onDataAvailable(String processName) {
        // A non-empty error text from ProcessDataHandler is shown in an error dialog with the
        // process name, and the menu is left as it was.
        String errorMsg = ProcessDataHandler.getErrorMsg();
        if (errorMsg.length() != 0) {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(errorMsg)
                    .build());
        } else {
            refreshMenu();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FragmentBase next = null;
        String menuTag = "";
        String cmp = "";

        // Each entry is identified by its displayed title, compared with the same localized
        // strings buildMenuItems used, so the titles have to be distinct.
        cmp = (String) menuItems.get(position).get("title");
        if (cmp.compareTo(getText(R.string.menu_VBA).toString()) == 0) {
            next = AuskunftResponseHandler.getFragment(AUSKUNFT_VBA_MAIN);
        } else if (cmp.compareTo(getText(R.string.menu_PSA).toString()) == 0) {
            next = new PSAParams();
        } else if (cmp.compareTo(getText(R.string.menu_HSM).toString()) == 0) {
            next = new HSMParams();
        } else if (cmp.compareTo(getText(R.string.menu_Stoerungen).toString()) == 0) {
            next = new StoerungsMeldungenFragment();
        } else if (cmp
                .compareTo(getText(R.string.menu_Linienplaene).toString()) == 0) {
            next = new LinienPlanListFragment();
        } else {
            // Only a title that matches no known entry lands here. It is kept so the toast below
            // can show it.
            menuTag = cmp;
        }

        if (next != null) {
            switch2Next(next);
        } else {
            // Reached for an unknown title, or when getFragment returned null, in which case
            // menuTag is still empty.
            Toast.makeText(getActivity(), menuTag, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getTAG() {
        return "AuskunftMain";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public FragmentBase reset() {
        // Drops the menu entries and returns this same instance. The list is built again on the
        // next refreshMenu.
        menuItems = new ArrayList<HashMap<String, Object>>();
        return this;
    }
}
