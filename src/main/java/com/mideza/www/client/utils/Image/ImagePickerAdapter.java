/*
 * RecyclerView adapter that shows selected images in a grid, keeping its own copy of the list and
 * appending a blank "add" cell while fewer than maxImgCount images are held. setImages rebuilds
 * the copy and the add-cell flag together; onBindViewHolder draws either the add cell or a
 * Glide-loaded image; each cell's click reports its position to the listener, with -1 for the add
 * cell. getImages returns a new list without the add cell, so callers never see the placeholder
 * item.
 */
package com.mideza.www.client.utils.Image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.mideza.www.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片网格，未选满时最后一格为“添加”，点击时位置为-1
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private final Context mContext;
    private final int maxImgCount;
    private List<ImageItem> mData;
    private boolean isAdded;   //是否有添加格
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Copying keeps later changes to the caller's list out of the adapter, and the placeholder
        // is appended to the copy only.
        mData = new ArrayList<>(data);
        // getItemCount is still the real image count here because the add cell is not yet
        // appended: with max 9, nine images give no add cell, while three give four cells.
        isAdded = getItemCount() < maxImgCount;
        if (isAdded) {
            mData.add(new ImageItem());
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        //不含添加格
        return new ArrayList<>(isAdded ? mData.subList(0, mData.size() - 1) : mData);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.list_item_image, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The add cell is always last, so its index is getItemCount() - 1.
        if (isAdded && position == getItemCount() - 1) {
            // Clearing the drawable removes any image left over from a recycled holder.
            holder.iv_img.setImageDrawable(null);
            holder.iv_img_txt.setText("添加");
        } else {
            holder.iv_img_txt.setText("");
            // Glide shows default_image until the file at the item's path has loaded.
            Glide.with(mContext).load(mData.get(position).getPath()).placeholder(R.mipmap.default_image).into(holder.iv_img);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_img;
        private final TextView iv_img_txt;

        ViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_img_txt = (TextView) view.findViewById(R.id.iv_img_txt);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // The layout position is checked against the add cell with the same rule
            // onBindViewHolder uses.
            int position = getLayoutPosition();
            listener.onItemClick(v, isAdded && position == getItemCount() - 1 ? -1 : position);
        }
    }
}
