// Stand-in for android.support.v4.app.ListFragment: a Fragment working on the @android:id/list
// ListView of its view.
package android.support.v4.app;

import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
    public ListView getListView() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }
}
