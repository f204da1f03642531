// Stand-in for the support library's RecyclerView: a ScrollView holding one vertical LinearLayout, into which
// setAdapter puts a bound holder's view for every adapter position, in rows of the layout manager's span count.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private i layoutManager;
    private a_2<?> adapter;
    /** Row to scroll to at the next layout, or -1. */
    private int pendingRow = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(i layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        fill();
    }

    public i getLayoutManager() {
        return layoutManager;
    }

    /** Accepted; items appear without animation. */
    public void setItemAnimator(f animator) {
    }

    public void setAdapter(a_2<?> adapter) {
        this.adapter = adapter;
        fill();
    }

    /** Creates, binds and shows a holder for every adapter position. */
    private void fill() {
        rows.removeAllViews();
        if (adapter == null) {
            return;
        }
        int spans = layoutManager == null ? 1 : layoutManager.spanCount;
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % spans == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spans);
                rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View item = adapter.holderFor(this, position).itemView;
            ViewGroup.LayoutParams params = item.getLayoutParams();
            LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0,
                    params == null ? LayoutParams.WRAP_CONTENT : params.height, 1);
            if (params instanceof MarginLayoutParams margins) {
                cell.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            row.addView(item, cell);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View row = rows.getChildAt(pendingRow);
        if (row != null) {
            scrollTo(0, row.getTop());
        }
        pendingRow = -1;
    }

    /** Adapter base (RecyclerView.Adapter). */
    public abstract static class a_2<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** A new holder bound to the position. */
        private VH holderFor(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            ((ViewHolder) holder).position = position;
            onBindViewHolder(holder, position);
            return holder;
        }
    }

    /** The adapter base under its full name. */
    public abstract static class Adapter<VH extends ViewHolder> extends a_2<VH> {
    }

    /** Holds one item's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position it is bound to, or -1. */
        public final int d() {
            return position;
        }
    }

    /** Layout manager base (RecyclerView.LayoutManager): the number of columns. */
    public abstract static class i {
        private final int spanCount;
        private RecyclerView recyclerView;

        i(int spanCount) {
            this.spanCount = Math.max(1, spanCount);
        }

        /** Scrolls to the row holding the position, at the next layout. */
        public void e(int position) {
            if (recyclerView != null) {
                recyclerView.pendingRow = position / spanCount;
                recyclerView.requestLayout();
            }
        }
    }

    /** The layout manager base under its full name. */
    public abstract static class LayoutManager extends i {
        LayoutManager(int spanCount) {
            super(spanCount);
        }
    }

    /** Item animator base (RecyclerView.ItemAnimator). */
    public abstract static class f {
    }

    /** The item animator base under its full name. */
    public abstract static class ItemAnimator extends f {
    }
}
