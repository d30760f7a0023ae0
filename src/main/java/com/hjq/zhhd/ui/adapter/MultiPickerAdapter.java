/*
 * Backs a RecyclerView of picked images decoded from file paths, with a delete button on each tile
 * and an optional tap listener. setImages stores a copy of the given list, so later changes to the
 * caller's list are not seen. Deleting a tile removes the same position from this copy and from
 * UploadImgActivity.selImageList, so both lists must hold the same entries in the same order.
 * getImages returns the images, leaving out the trailing entry when isAdded is set.
 */
package com.hjq.zhhd.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.http.retrofit.beans.imgitem;
import com.hjq.zhhd.ui.activity.UploadImgActivity;

import java.util.ArrayList;
import java.util.List;

public class MultiPickerAdapter extends RecyclerView.Adapter<MultiPickerAdapter.SelectedPicViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<imgitem> mData;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded = false;
    private int maxImgCount;

    public MultiPickerAdapter(Context mContext, ArrayList<imgitem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<imgitem> data) {
        // A shallow copy: the list is new, but the imgitem objects are shared with the caller.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<imgitem> getImages() {
        // With isAdded set, the last entry is dropped from a fresh copy. Otherwise the internal
        // list itself is returned, so changing it changes the adapter without a notify.
        if (isAdded)
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else
            return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_pick_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView del;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            del = itemView.findViewById(R.id.imgdel);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            imgitem item = mData.get(position);
                // The file is decoded at full size on every bind. If it cannot be decoded,
                // decodeFile returns null and the tile is left without an image.
                Bitmap bmp = BitmapFactory.decodeFile(item.getPath());
                iv_img.setImageBitmap(bmp);
            // Kept so the tile-click handler can report which position was tapped.
            clickPosition = position;

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured when the tile was bound. notifyDataSetChanged rebinds
                    // every tile, so the delete listeners get the shifted indices: after deleting
                    // index 1 of 3, the former index 2 is rebound as 1.
                    UploadImgActivity.selImageList.remove(position);
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps on a tile are ignored.
            if (listener != null)
                listener.onItemClick(v, clickPosition);
        }
    }
}
