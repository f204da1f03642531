/*
 * Lists the files found in a folder on external storage, named after the app name from AdManager,
 * as a one-column list driven by LocalVideoAdapter. onCreateView finds the views and sets up the
 * list; onResume then rescans the folder each time the fragment comes back into view. The
 * placeholder layout is shown whenever the scan finds nothing.
 */
package com.zenverex.odiavideostatus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.adapter.LocalVideoAdapter;
import com.zenverex.odiavideostatus.utilsfile.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class DownloadFragment extends Fragment {

    private RecyclerView recyclerView;
    private RelativeLayout connectionLayout;
    private HashMap viewCache;

    // Lists the files saved in the app's folder on external storage.
    private void loadAllMedia() {
        ArrayList<HashMap<String, String>> listOfAllVideos = new ArrayList<>();
        // The folder is the external storage root joined with the app name, so an app name of
        // "MyApp" gives "<root>/MyApp".
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + AdManager.Instance.getAppName();
        File file = new File(path);
        // File.list returns null when the path is not a directory or cannot be read, which the
        // empty check below covers.
        String[] files = file.list();

        try {
            // An empty or missing folder shows the placeholder and drops any adapter set before.
            if (files == null || files.length == 0) {
                connectionLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
            } else {
                connectionLayout.setVisibility(View.GONE);
                // Entries appear in the order File.list returns them; nothing here sorts them.
                for (String allMedia : files) {
                    // The keys are fixed: "numOfSongs" and "language" are always "1", "thumbnail"
                    // is empty, and "url" is the full path, e.g. "<root>/MyApp/clip.mp4".
                    HashMap<String, String> song = new HashMap<>();
                    song.put("name", allMedia);
                    song.put("numOfSongs", "1");
                    song.put("thumbnail", "");
                    song.put("url", file.getPath() + "/" + allMedia);
                    song.put("language", "1");
                    listOfAllVideos.add(song);
                }

                Context context = getContext();
                LocalVideoAdapter adapterDownload = new LocalVideoAdapter(context, listOfAllVideos);
                recyclerView.setAdapter(adapterDownload);
            }
        } catch (Exception e) {
            // Any failure shows the placeholder but leaves whatever adapter was set before.
            connectionLayout.setVisibility(View.VISIBLE);
        }
    }

    // Inflates the layout and sets up the list.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listDownload);
        connectionLayout = (RelativeLayout) rootView.findViewById(R.id.layoutConnection);

        // A span count of 1 lays the grid out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        return rootView;
    }

    public void clearViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume picks up files added while the fragment was hidden.
        loadAllMedia();
    }
}
