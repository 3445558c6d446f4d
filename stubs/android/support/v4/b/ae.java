// Stand-in for android.support.v4.app.ListFragment under its obfuscated name: a p working on the
// @android:id/list ListView of its view.
package android.support.v4.b;

import android.widget.ListAdapter;
import android.widget.ListView;

public class ae extends p {
    /** getListView */
    public ListView a() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    /** setListAdapter */
    public void a(ListAdapter adapter) {
        a().setAdapter(adapter);
    }
}
