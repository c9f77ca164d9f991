package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.wswabo.AboStatusContractResponse;

import java.util.List;

/**
 * Text rows of the subscription menu. Every entry works on the contract status, so the rows stay
 * disabled (and dimmed) until setContractStatus has given one.
 */
public class MenuListAdapter extends ArrayAdapter<String> {

    private AboStatusContractResponse contractStatus;

    public MenuListAdapter(Context context, List<String> items) {
        super(context, R.layout.menu_row_text_only, R.id.txt_title, items);
    }

    public void setContractStatus(AboStatusContractResponse contractStatus) {
        this.contractStatus = contractStatus;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return contractStatus != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setAlpha(isEnabled(position) ? 1f : 0.5f);
        return view;
    }
}
