/*
 * Shows a fixed three-row service menu with an icon and a title per row, and opens the night
 * timetable in a web view when that row is tapped. onResume rebuilds the rows through buildItems
 * and binds them with a SimpleAdapter that maps the "title" and "icon" keys to the row views.
 * onItemClick looks up the tapped row by position in overviewItems, so it relies on the list built
 * on the last resume.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceOverviewFragment extends FragmentBase implements
        AdapterView.OnItemClickListener {

    final private static String TAG = "ServiceOverviewFragment";

    public ArrayList<HashMap<String, Object>> overviewItems = new ArrayList<HashMap<String, Object>>();

    public ListView overviewList = null;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger.i(TAG, "onCreateView");
        final View view = inflater.inflate(R.layout.frag_list, container,
                false);
        overviewList = (ListView) view.findViewById(R.id.main_listview);

        overviewList.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
                            final long arg3) {

        // A row is identified by comparing its displayed title with the night timetable string,
        // ignoring case. The other two rows have no action.
        final HashMap<String, Object> item = overviewItems.get(arg2);
        final String itemText = (String) item.get("title");
        if (itemText.equalsIgnoreCase(getText(R.string.menu_service_nachtfahrplan).toString())) {
            openNightTimetable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.i(TAG, "onResume()");
        buildItems();
        final SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                overviewItems, R.layout.menu_row, new String[]{"title", "icon"},
                new int[]{R.id.txt_title, R.id.img_user});
        overviewList.setAdapter(adapter);

        updateHeader(getString(R.string.menu_service_title));
    }

    public final void buildItems() {

        // A new list is assigned rather than the old one cleared, so each resume pairs a fresh
        // adapter with a fresh list.
        overviewItems = new ArrayList<HashMap<String, Object>>();

        // Each pair is a drawable resource id followed by a string resource id. The icon is stored
        // as an Integer, which SimpleAdapter binds to the ImageView as an image resource.
        final int navDrawerItems[][] = {
                {R.drawable.icm_doc, R.string.menu_service_nachtfahrplan},
                {R.drawable.icm_servicepoint, R.string.menu_service_kundencenter},
                {R.drawable.icm_servicepoint, R.string.menu_service_vertriebsstellen},};

        final int itemCount = navDrawerItems.length;
        for (int i = 0; i < itemCount; i++) {
            final int[] imgIdFolderConfig = navDrawerItems[i];

            final HashMap<String, Object> item = new HashMap<>();
            item.put("icon", imgIdFolderConfig[0]);
            item.put("title", getText(imgIdFolderConfig[1]).toString());

            overviewItems.add(item);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public FragmentBase reset() {
        overviewItems = new ArrayList<>();
        return this;
    }

    /**
     * Takes the URL from the API configuration and pushes a WebViewFragment titled with the same
     * menu string.
     */
    public final void openNightTimetable() {

        final String title = getString(R.string.menu_service_nachtfahrplan);
        final String url = Api.Kvb.getNightTrafficUrl();

        final WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setTitle(title);
        webViewFragment.setUrl(url);
        switch2Next(webViewFragment);
    }

}
