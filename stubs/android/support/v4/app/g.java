// Stand-in for the support library's Fragment (short name g), over android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        s();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        g();
    }

    /** Creates the view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the fragment resumes. */
    public void s() {
    }

    /** Called when the fragment's view is destroyed. */
    public void g() {
    }

    public Context l() {
        return getContext();
    }

    public Activity j() {
        return getActivity();
    }

    public Resources m() {
        return getResources();
    }
}
