// Stand-in for the support library's ViewPager: a FrameLayout showing one adapter page at a time, without swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current = -1;
    private Object page;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's first page. */
    public void setAdapter(PagerAdapter adapter) {
        show(-1);
        this.adapter = adapter;
        if (adapter != null && adapter.getCount() > 0) {
            show(0);
        }
    }

    /** Shows that page (kept within the adapter's range) and tells the listeners when it changed. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            show(item);
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Destroys the page shown, then makes the one at position (none for -1). */
    private void show(int position) {
        if (page != null) {
            adapter.destroyItem(this, current, page);
        }
        // Only the shown page exists; the support library's ViewPager also keeps one page on each
        // side.
        page = position < 0 ? null : adapter.instantiateItem(this, position);
        current = position;
    }

    /** Page change listener. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
