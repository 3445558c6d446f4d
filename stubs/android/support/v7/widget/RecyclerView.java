// Stand-in for android.support.v7.widget.RecyclerView as NavigationView uses it: a ListView of
// ready-made rows (added with addView), ordered and stacked as its LinearLayoutManager says.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ListView {
    private final List<View> rows = new ArrayList<>();
    private boolean reversed;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return rows.size();
        }

        public Object getItem(int i) {
            return rows.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public int getItemViewType(int i) {
            return ITEM_VIEW_TYPE_IGNORE;
        }

        public View getView(int i, View old, ViewGroup parent) {
            return rows.get(i);
        }
    };

    public RecyclerView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    /** Adds a row (at the end of the item order). */
    @Override
    public void addView(View row) {
        rows.add(reversed ? 0 : rows.size(), row);
        adapter.notifyDataSetChanged();
    }

    public void setLayoutManager(LinearLayoutManager m) {
        if (m.reverse != reversed) {
            Collections.reverse(rows);
            reversed = m.reverse;
        }
        // as LinearLayoutManager: the list is laid out from the end when exactly one flag is set
        setStackFromBottom(m.reverse != m.fromEnd);
        adapter.notifyDataSetChanged();
    }
}
