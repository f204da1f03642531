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
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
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

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        fill();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Accepted; items appear without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter<?> adapter) {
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

    /** Adapter base. */
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** A new holder bound to the position. */
        private VH holderFor(ViewGroup parent, int position) {
            // viewType is always 0, where the support library passes getItemViewType(position).
            VH holder = onCreateViewHolder(parent, 0);
            ((ViewHolder) holder).position = position;
            onBindViewHolder(holder, position);
            return holder;
        }
    }

    /** Holds one item's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position it is bound to, or -1. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Layout manager base: the number of columns. */
    public abstract static class LayoutManager {
        private final int spanCount;
        private RecyclerView recyclerView;

        LayoutManager(int spanCount) {
            // Counts below 1 become 1; the support library's GridLayoutManager throws
            // IllegalArgumentException.
            this.spanCount = Math.max(1, spanCount);
        }

        /** Scrolls to the row holding the position, at the next layout. */
        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.pendingRow = position / spanCount;
                recyclerView.requestLayout();
            }
        }
    }

    /** Item animator base. */
    public abstract static class ItemAnimator {
    }
}
