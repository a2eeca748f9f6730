/*
 * Lists the .jpg files in the app's external-storage folder as a two-column image grid, shows a
 * placeholder image when there are none, and opens ShareActivity with the tapped file's path. The
 * path list, the grid, the adapter and the placeholder view are all static, so update can be
 * called from other classes to add or remove a path and refresh whatever view currently exists.
 * onCreateView rebuilds the list from disk each time, onDestroyView nulls the static views, and
 * GalleryAdapter reads the static list directly instead of holding its own copy.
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
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.midevex.photowonder.R;
import com.midevex.photowonder.classes.RecyclerItemClickListener;
import com.bumptech.glide.Glide;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Random;

public class ViewFilesFragment extends Fragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    Context context;

    static RecyclerView fileRecyclerView;
    int screenWidth, screenHeight;
    /**
     * Shared by the adapter, the tap handlers and update; an index in this list is the same as the
     * adapter position, so any change must be followed by notifyDataSetChanged to keep taps and
     * bindings aligned.
     */
    public static ArrayList<String> filePaths = new ArrayList<String>();
    File appFolder;
    public static ImageView emptyImageView;
    /**
     * remove true removes the path, false appends it; the list is not checked for duplicates, so
     * adding a path twice shows it twice.
     */
    public static void update(String path, boolean remove) {
        if (remove)
            filePaths.remove(path);
        else
            filePaths.add(path);

        // The catch covers calls made before onCreateView has run or after onDestroyView, when
        // galleryAdapter, fileRecyclerView and emptyImageView are null; the list change above
        // still takes effect.
        try {
            // Both branches refresh the adapter and then swap which of the grid and the
            // placeholder is visible; removing the last path hides the grid.
            if (filePaths.size() == 0) {
                galleryAdapter.notifyDataSetChanged();
                fileRecyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.VISIBLE);
            } else {
                Log.e("calling", "from second");
                fileRecyclerView.setVisibility(View.VISIBLE);
                galleryAdapter.notifyDataSetChanged();
                emptyImageView.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screen size is read here and again in onCreateView, which overwrites these values.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        context = getActivity();
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewfiles_fragment, container,
                false);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Clearing first makes the list mirror the folder at the time of this call; paths added
        // earlier through update are kept only if their file is in the folder.
        filePaths.clear();
        appFolder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name));

        Date lastModDate = new Date(appFolder.lastModified());
        Log.e("  dates "," Last modifyed date ---------"+lastModDate.toString());
        // The suffix match is case-sensitive, so a file ending in .JPG is skipped; each kept entry
        // becomes a full path, the folder path plus a slash and the file name.
        if (appFolder.isDirectory()) {

            String[] list = appFolder.list();
            for (int i = 0; i < list.length; i++) {
                if (list[i].endsWith(".jpg")) {
                    filePaths.add(appFolder + "/" + list[i]);
                }
            }
        }

        fileRecyclerView = (RecyclerView) view
                .findViewById(R.id.card_recycler_view2);
        emptyImageView = (ImageView)view.findViewById(R.id.image);
        // The placeholder is square, two thirds of the screen width: a 1080-pixel-wide screen
        // gives 720 by 720.
        emptyImageView.getLayoutParams().width=(int)(screenWidth/1.5f);
        emptyImageView.getLayoutParams().height=(int)(screenWidth/1.5f);
        galleryAdapter = new GalleryAdapter(getActivity());
        fileRecyclerView.setHasFixedSize(true);
        fileRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        fileRecyclerView.setAdapter(galleryAdapter);
        fileRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(), fileRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    @SuppressLint("NewApi") public void onClick(View view,
                                                                final int position) {
                        Intent in = new Intent(getActivity(),
                                ShareActivity.class);
                        // position indexes the same static list the adapter bound, so the extra is
                        // the full path shown in that cell.
                        in.putExtra("temp_savedPath", filePaths.get(position));
                        startActivity(in);
                    }
                }));

        // Sets the initial visibility; later changes come from update.
        if (filePaths.size() == 0) {
            fileRecyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            Log.e("calling", "from second");
            fileRecyclerView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Static so update can reach it; it holds the adapter of the most recent view and is null
     * outside that view's lifetime.
     */
    public static GalleryAdapter galleryAdapter;

    /**
     * Has no list of its own: it counts and binds straight from the static filePaths, and Glide
     * loads each path into the cell with ic_stub shown until the image arrives.
     */
    public class GalleryAdapter extends
            RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {


        private SparseArray<Double> ratioCache = new SparseArray<>();
        private final Random random;
        private Context context;

        public GalleryAdapter(Context context) {
            this.context = context;
            random = new Random();
        }
        /**
         * nextDouble lies in [0, 1), so the ratio lies in [1.1, about 1.814); for instance 0.7
         * gives 1.1 + 0.5 = 1.6.
         */
        private double randomRatio() {
            return 1.1 + random.nextDouble() / 1.4;
        }

        /**
         * 0.0 is the default for a missing key and doubles as the not-yet-computed marker;
         * randomRatio never returns 0, so a position gets one ratio and keeps it for the adapter's
         * lifetime.
         */
        private double positionRatio(final int position) {
            double ratio = ratioCache.get(position, 0.0);

            if (ratio == 0) {
                ratio = randomRatio();
                ratioCache.append(position, ratio);

                Log.d("SampleAdapter", "getPositionRatio:" + position + " ratio:" + ratio);
            }

            return ratio;
        }

        @Override
        public int getItemCount() {
            return filePaths.size();
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, final int position) {

            positionRatio(position);
            // Every cell gets the same height, MainActivity.screenHeight divided by 2.5 and
            // truncated; 1920 gives 768.
            holder.image.getLayoutParams().height=(int)(MainActivity.screenHeight/2.5);



                Glide.with(context).load(filePaths.get(position))
                        .placeholder(R.drawable.ic_stub)
                        .into(holder.image);

        }


        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                    int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_grid_1, viewGroup, false);
            return new GalleryViewHolder(itemView);
        }


        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public GalleryViewHolder(View view) {
                super(view);
                image = (ImageView) view
                        .findViewById(R.id.img_android1);
            }

        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    public ViewFilesFragment() {
    }

    /**
     * Same effect as the recycler tap handler: opens ShareActivity with the path at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent in = new Intent(getActivity(), ShareActivity.class);
        in.putExtra("temp_savedPath", filePaths.get(position));
        startActivity(in);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the statics keeps the class from holding the views and adapter of a layout that
        // is gone.
        fileRecyclerView = null;
        emptyImageView = null;
        galleryAdapter = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
