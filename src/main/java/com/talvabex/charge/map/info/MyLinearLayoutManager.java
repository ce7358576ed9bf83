package com.talvabex.charge.map.info;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Lays the column list out in columnCount columns. The RecyclerView sits in a wrap-content panel,
 * and the manager's auto-measure sizes it to its rows.
 */
public class MyLinearLayoutManager extends GridLayoutManager {

    public MyLinearLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }
}
