/*
 * Shows a two-column grid of frame-category thumbnails and, on a tap, records the tapped position
 * in AppCache.category and opens FreeGrid_FramesActivity. Each time its view is created it also
 * prepares the app's folder on external storage and publishes a new target file through the static
 * suitsImageFile, so other classes can read it without a reference to the fragment. The grid's
 * adapter receives thumbIds as its data, so the list order fixes which category each position
 * means.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.photowonder.R;
import com.midevex.photowonder.adapters.SuitsAdapter;
import com.midevex.photowonder.classes.AppCache;
import com.midevex.photowonder.classes.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SuitsFragment extends Fragment{

    RecyclerView recyclerView;
    Context context;
    static Context sharedContext;
    private ArrayList<String> savedData;
    /**
     * Replaced on every onCreateView, so readers see only the path chosen by the latest view
     * creation; the file itself is not created here, only its path.
     */
    public static File suitsImageFile;
    int screenWidth , screenHeight;

    /**
     * Order matters: the adapter binds position i to thumbIds.get(i), and the tap handler passes
     * the same position on through AppCache.category.
     */
    ArrayList<Integer> thumbIds = new ArrayList<Integer>(Arrays.asList(R.drawable.thumb_snow,
            R.drawable.thumb_nature, R.drawable.thumb_stars,
            R.drawable.thumb_glow, R.drawable.thumb_wave,
            R.drawable.thumb_effective));
    String[] frameNames = { "Snow Frames" ,
            "Nature Frames",
            "Stars Frames",
            "Glow Frames",
            "Wave Frames"  ,
            "Effective Frames"};

    public SuitsFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.suits_fragment, container,false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Stored statically so code outside this fragment can reach the hosting activity; it is
        // replaced each time the view is created and cleared when the view is destroyed.
        sharedContext = getActivity();

        File appFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.app_name)
                + File.separator);

        // The folder path is the external storage root followed by the app_name string.
        // File.delete removes a directory only when it is empty, so a folder that already holds
        // images survives; mkdirs then creates the folder when it is absent and leaves an existing
        // one as it is.
        if (appFolder.exists()) {
            appFolder.delete();
        }
        appFolder.mkdirs();
        // The millisecond clock prefixes the name, for example 1234567890123suites.jpg, so views
        // created at different times get different paths.
        suitsImageFile = new File(appFolder, System.currentTimeMillis()
                + "suites.jpg");
        context=getActivity();

        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two vertical columns; the adapter sets each item's height when binding.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SuitsAdapter adapter = new SuitsAdapter(getActivity(), thumbIds);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi") public void onClick(View view, int position) {
                // Set before startActivity so the value is already in AppCache when the new screen
                // starts; tapping the third tile, the stars thumbnail in thumbIds, stores 2.
                AppCache.category = position;
                Intent in = new Intent(getActivity(), FreeGrid_FramesActivity.class);
                getActivity().startActivity(in);

            }
        }));

        return viewRoot;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sharedContext = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("SAVED_DATA", savedData);
    }

}
