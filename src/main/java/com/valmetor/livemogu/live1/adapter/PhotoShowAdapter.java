/*
 * Binds a list of image keys to thumbnail views that Glide loads. The list is kept by reference,
 * not copied, so the caller's later changes show only after the caller notifies the adapter.
 */
package com.valmetor.livemogu.live1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;
import com.valmetor.livemogu.live1.model.ImageBean;

import java.util.ArrayList;

/**
 * Thumbnails of a post's or reply's images; taps are handled by the caller's RecyclerItemClickListener.
 * A null list shows nothing.
 */
public class PhotoShowAdapter extends RecyclerView.Adapter<PhotoShowAdapter.PhotoViewHolder> {
    private final Context context;
    private final ArrayList<ImageBean> images;

    public PhotoShowAdapter(Context context, ArrayList<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context; attachToRoot false leaves adding the row to the
        // RecyclerView.
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_show, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The url comes from YUtils.getImgUrl with the key and the fixed argument 100. centerCrop
        // fills the view, and the placeholder shows until the load ends.
        Glide.with(context).load(YUtils.getImgUrl(images.get(position).getUrl(), 100)).centerCrop()
                .placeholder(R.drawable.__picker_ic_photo_black_48dp).into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is never called and never reads it.
        return images == null ? 0 : images.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
