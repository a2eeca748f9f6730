/*
 * Fills the category grid: each cell shows a drawable resource from the given id list, loaded by
 * Glide with ic_stub as placeholder, and a caption taken from AppCache.titles at the same
 * position. The item count comes from the id list, so AppCache.titles must have at least as many
 * entries or binding throws ArrayIndexOutOfBoundsException.
 */
package com.midevex.photowonder.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photowonder.ActivityAndFragments.MainActivity;
import com.midevex.photowonder.ActivityAndFragments.SuitsFragment;
import com.midevex.photowonder.R;
import com.midevex.photowonder.classes.AppCache;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SuitsAdapter extends
		RecyclerView.Adapter<SuitsAdapter.SuitsViewHolder> {

	private ArrayList<Integer> thumbIds;
	private Context context;
	private final static SparseArray<Double> ratioCache = new SparseArray<>();
	SuitsFragment fragment;

	/**
	 * The list is stored by reference; SuitsFragment passes its thumbIds, so the fragment's order
	 * is the grid's order.
	 */
	public SuitsAdapter(Context context, ArrayList<Integer> images) {
		this.thumbIds = images;
		this.context = context;
	    fragment=new SuitsFragment();
	}


	
	@Override
	public int getItemCount() {
		return thumbIds.size();
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(SuitsViewHolder viewHolder, int i) {
		// Integer division, so the height is truncated: 1920 gives 640 and 1000 gives 333.
		viewHolder.image.getLayoutParams().height=MainActivity.screenHeight/3;
		viewHolder.title.setText(AppCache.titles[i]);
			Glide.with(context)
					.load(thumbIds.get(i)).placeholder(R.drawable.ic_stub)
					.into(viewHolder.image);
	}

	@Override
	public SuitsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.row_layout, viewGroup, false);
		return new SuitsViewHolder(itemView);
	}

	public class SuitsViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private ImageView image;

		public SuitsViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.imgtext);
			image = (ImageView) view.findViewById(R.id.img_android);

		}
	}
}
