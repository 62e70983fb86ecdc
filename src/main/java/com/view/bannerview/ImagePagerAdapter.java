/*
 * Supplies banner views from a list of banner models, loading each model's URL with Glide into a
 * recycled row and, in delete mode, showing a delete icon that reports the item's id and real
 * index to an OnDelete listener. In infinite-loop mode the count is unbounded and each virtual
 * position is folded back to a real index through getPosition. Delete mode and the listener are
 * read when a row is bound, so changes apply to rows bound afterwards.
 */
package com.view.bannerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolix.interfaces.OnDelete;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends BaseAdapter {
	private List<String> linkUrlArray = new ArrayList<String>();
	private List<String> imgUrls = new ArrayList<String>();
	private List<BannerModel> bannerModels;
	private int size;

	private Context context;
	private boolean isInfiniteLoop;
	private OnDelete onDeleteListener;
	private boolean isDeleteMode;

	public OnDelete getOnDeleteListener() {
		return onDeleteListener;
	}

	public void setOnDeleteListener(OnDelete onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
	}

	/**
	 * Both URL lists take each model's getUrl in order, so they stay index-aligned with
	 * bannerModels; loop mode starts off and is switched on through setInfiniteLoop.
	 */
	public ImagePagerAdapter(Context context, List<BannerModel> bannerModels,
							 List<String> chatUrlArray, List<String> urlTitlesList) {
		this.context = context;
		this.bannerModels = bannerModels;
		if (null != bannerModels) {
			size = bannerModels.size();
		}
		for(BannerModel bm : bannerModels) {
			imgUrls.add(bm.getUrl());
			linkUrlArray.add(bm.getUrl());
		}
		this.isInfiniteLoop = false;
	}

	@Override
	public int getCount() {

		// In infinite-loop mode the count is Integer.MAX_VALUE so the flow can keep scrolling;
		// positions are folded back to real items by getPosition. An empty list counts 0 either way.
		return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : bannerModels.size();
	}

	private int getPosition(int position) {
		// Maps a virtual position onto the real list, e.g. with size 5, position 5003 maps to 3.
		// Only reached with items, since an empty list counts 0.
		return isInfiniteLoop ? position % size : position;
	}

	/**
	 * Returns the virtual position itself rather than a banner model; getItemId does the same.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_product_banner, null);
			holder.imageView = ((ImageView) view.findViewById(R.id.cover));
			holder.deleteIV = (ImageView) view.findViewById(R.id.delete_iv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// Clearing the recycled bitmap keeps the previous banner from showing while Glide
			// loads the new image.
			holder.clean();
		}
		if(isDeleteMode) {
			holder.deleteIV.setVisibility(View.VISIBLE);
			holder.deleteIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onDeleteListener != null) {
						// The real index is worked out at click time, e.g. position 5003 over 5
						// banners reports the id of item 3 and index 3.
						onDeleteListener.delete(bannerModels.get(getPosition(position)).getId(),getPosition(position));
					}
				}
			});
		} else {
			holder.deleteIV.setVisibility(View.GONE);
		}
		// A tenth-size thumbnail shows first, with the placeholder while loading and the error
		// drawable if loading fails.
		Glide.with(context).load(imgUrls.get(getPosition(position))).fitCenter()
				.thumbnail(0.1f)
				.placeholder(R.drawable.__picker_ic_photo_black_48dp)
				.error(R.drawable.__picker_ic_broken_image_black_48dp)
				.into(holder.imageView);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = linkUrlArray.get(getPosition(position));
			}
		});
		return view;
	}

	/**
	 * Both views are found once at inflation and kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageView deleteIV;

		void clean() {
			imageView.setImageBitmap(null);
		}
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so it can be chained onto the constructor, as ViewFlowBanner does.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

}
