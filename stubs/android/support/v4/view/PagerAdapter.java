// Stand-in for the support library's PagerAdapter: makes and removes the pages a ViewPager shows.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page for the position to the container and returns its key. */
    public abstract Object instantiateItem(View container, int position);

    /** Removes the page with that key from the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
