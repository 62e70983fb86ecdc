/*
 * Shows a grid of picked media paths in a RecyclerView, followed by an add tile while fewer than
 * MAX slots are filled, or a single video tile when the first path is an .mp4 file. getItemCount
 * and getItemViewType decide from photoPaths and MAX which tiles exist. onCreateViewHolder
 * inflates one of two layouts per type, and onBindViewHolder fills the tile and routes taps to the
 * click and delete callbacks with the adapter position. The list belongs to the caller, and the
 * adapter reads it on each count, type and bind call.
 */
package com.drarolix.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolix.util.YUtils;
import com.valmetor.livemogu.live1.R;

import java.util.ArrayList;

import me.iwf.photopicker.utils.AndroidLifecycleUtils;

public class PhotoCustomAdapter extends RecyclerView.Adapter<PhotoCustomAdapter.PhotoViewHolder> {

    private ArrayList<String> photoPaths = new ArrayList<>();


    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Upper limit on tiles, add tile included; getItemCount caps at this, and getItemViewType
     * stops offering the add tile once the photo count reaches it.
     */
    public  int MAX = 9;
    public int getMAX() {
        return MAX;
    }

    public void setMAX(int MAX) {
        this.MAX = MAX;
    }

    private OnPhotoClick onPhotoClick;
    private OnPhotoDelete onPhotoDelete;
    private OnPhotoLongClick onPhotoLongClick;

    public OnPhotoClick getOnPhotoClick() {
        return onPhotoClick;
    }

    public void setOnPhotoClick(OnPhotoClick onPhotoClick) {
        this.onPhotoClick = onPhotoClick;
    }

    public OnPhotoDelete getOnPhotoDelete() {
        return onPhotoDelete;
    }

    public void setOnPhotoDelete(OnPhotoDelete onPhotoDelete) {
        this.onPhotoDelete = onPhotoDelete;
    }

    public OnPhotoLongClick getOnPhotoLongClick() {
        return onPhotoLongClick;
    }

    public void setOnPhotoLongClick(OnPhotoLongClick onPhotoLongClick) {
        this.onPhotoLongClick = onPhotoLongClick;
    }

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * Keeps the caller's list reference rather than a copy, so edits to that list show up once the
     * caller notifies the adapter.
     */
    public PhotoCustomAdapter(Context mContext, ArrayList<String> photoPaths){
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Photo and video tiles share one layout, and the add tile has its own.
        switch (viewType){
            case TYPE_PHOTO:
            case TYPE_VIDEO:
            itemView = inflater.inflate(R.layout.picker_item_photo_custom, parent, false);
                break;
            case TYPE_ADD:
                itemView = inflater.inflate(R.layout.item_add1, parent, false);
                break;
        }
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
       // The position is captured at bind time, so the callback gets the index from the last bind;
       // for the add tile it equals photoPaths.size().
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(onPhotoClick != null)
                   onPhotoClick.onClick(position);
           }
       });
        if(getItemViewType(position) == TYPE_PHOTO){
            // Only photo tiles get a delete handler; the add and video tiles leave vSelected
            // without one, and the holder hides it at creation.
            holder.vSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onPhotoDelete != null)
                        onPhotoDelete.onDelete(position);
                }
            });

            String uri = photoPaths.get(position);
            // Holders are recycled between types, so the play icon that a video bind made visible
            // must be hidden again here.
            holder.ivPlay.setVisibility(View.GONE);
            // Skips the Glide load when AndroidLifecycleUtils reports that the context can't take
            // one, which leaves the tile's previous image in place.
            boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext());
            if (canLoadImage) {
                // thumbnail(0.1f) shows a tenth-size version first while the full image loads.
                Glide.with(mContext)
                    .load(uri)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(holder.ivPhoto);
            }
        }else if(getItemViewType(position) == TYPE_VIDEO){
            String uri = photoPaths.get(position);
            if (!TextUtils.isEmpty(uri)) {
                // A null bitmap leaves ivPhoto unchanged, but the play icon is still shown for any
                // non-empty path.
                Bitmap MiniBitmap =YUtils.getVideoThumb(uri, MediaStore.Video.Thumbnails.MINI_KIND);
                if(MiniBitmap!=null){
                       holder.ivPhoto.setImageBitmap(MiniBitmap);
                }
                holder.ivPlay.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {
        int count;
        // An .mp4 first path turns the list into a single tile. Otherwise 3 photos with MAX 9 give
        // 4 tiles (3 photos plus add), while 9 photos give 10, capped to 9, so the add tile drops
        // out.
        if (photoPaths != null && photoPaths.size() > 0 && photoPaths.get(0).endsWith(".mp4")) {
            count = 1 ;
        }else {
            count = photoPaths.size() + 1;
            if (count > MAX) count = MAX;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The video type needs exactly two paths with an .mp4 first. For other lists the tile at
        // index photoPaths.size() is the add tile unless that index equals MAX; e.g. with 3 paths,
        // position 3 is TYPE_ADD and positions 0 to 2 are TYPE_PHOTO.
        if (position == 0 && photoPaths.size() == 2 && photoPaths.get(0).endsWith(".mp4")) return TYPE_VIDEO;//第一个视频
        return position == photoPaths.size() && position != MAX ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivPhoto;
        private View vSelected;
        private View itemView;
        private ImageView ivPlay;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            ivPlay = (ImageView) itemView.findViewById(R.id.play_iv);
            // vSelected is absent from the add layout, hence the null check, and it starts hidden
            // for every tile.
            if(vSelected != null)
                vSelected.setVisibility(View.GONE);
        }
    }

    public interface OnPhotoClick{
        void onClick(int position);
    }

    public interface OnPhotoDelete{
        void onDelete(int position);
    }

    public interface OnPhotoLongClick{
        void onClick(int position);
    }
}
