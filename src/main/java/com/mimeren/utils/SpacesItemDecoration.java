/*
 * Every item gets the same inset on all four sides, so two neighbouring cells are twice the
 * spacing apart and the grid edge only once. For example, 2 px gives a 4 px gap between cells and
 * 2 px at the edge.
 */
package com.mimeren.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same space on every side of each grid cell.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
