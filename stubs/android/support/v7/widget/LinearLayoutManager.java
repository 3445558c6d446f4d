// Stand-in for android.support.v7.widget.LinearLayoutManager: the two layout flags RecyclerView applies.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    boolean reverse, fromEnd;

    public LinearLayoutManager(Context context) {
    }

    public void setReverseLayout(boolean reverse) {
        this.reverse = reverse;
    }

    public void setStackFromEnd(boolean fromEnd) {
        this.fromEnd = fromEnd;
    }
}
