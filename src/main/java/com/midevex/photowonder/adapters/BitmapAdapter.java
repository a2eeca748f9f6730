/*
 * Binds a list of in-memory bitmaps to equal-height grid cells with their caption hidden. The list
 * passed to the constructor is kept by reference and read at each bind, so the caller must call a
 * notify method after changing it.
 */
package com.midevex.photowonder.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photowonder.ActivityAndFragments.MainActivity;
import com.midevex.photowonder.ActivityAndFragments.SuitsFragment;
import com.midevex.photowonder.R;

import java.util.ArrayList;
import java.util.Random;

public class BitmapAdapter extends
RecyclerView.Adapter<BitmapAdapter.BitmapViewHolder> {

private ArrayList<Bitmap> bitmaps;
private Context context;
/**
 * Static, so it is shared by every BitmapAdapter instance: a position keeps the ratio first drawn
 * for it even after a new adapter is made.
 */
private final static SparseArray<Double> ratioCache = new SparseArray<>();
SuitsFragment fragment;
private final Random random;
public BitmapAdapter(Context context, ArrayList<Bitmap> bitmaps) {
this.bitmaps = bitmaps;
this.context = context;
random = new Random();
fragment=new SuitsFragment();
}

private double randomRatio() {
	return 1.1 + random.nextDouble() / 1.4;
}

/**
 * Returns the cached ratio for a position, drawing one in [1.1, about 1.814) the first time; 0.0
 * marks a missing entry, which a drawn ratio can never equal.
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
return bitmaps.size();
}

// Replace the contents of a view (invoked by the layout manager)
@Override
public void onBindViewHolder(BitmapViewHolder viewHolder, int i) {
	
	Bitmap singleBitmap = bitmaps.get(i);
	positionRatio(i);
	// MainActivity.screenHeight divided by 2.5 and truncated: 1920 gives 768.
	viewHolder.image.getLayoutParams().height=(int)(MainActivity.screenHeight/2.5);
	viewHolder.title.setVisibility(View.GONE);
	viewHolder.image.setImageBitmap(singleBitmap);
}

@Override
public BitmapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
		R.layout.row_layout, viewGroup, false);
return new BitmapViewHolder(itemView);
}

public class BitmapViewHolder extends RecyclerView.ViewHolder {
private TextView title;
private ImageView image;

public BitmapViewHolder(View view) {
	super(view);
	title = (TextView) view.findViewById(R.id.imgtext);
	image = (ImageView) view.findViewById(R.id.img_android);

}
}
}
