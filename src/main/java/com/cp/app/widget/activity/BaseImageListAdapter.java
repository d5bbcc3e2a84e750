/*
 * Serves as the generic base for image-bearing list adapters: it holds the items list, answers
 * count and item lookups from it, and hands each row's view building to the subclass's
 * createItemView. Image helpers load URLs through the shared ImageLoader singleton with memory and
 * disk caching, and ImageLoader must have been initialized before any display call. As a selection
 * listener it works out a window of up to eight items just beyond the visible range, on the side
 * the selection leans toward, and reads each item's text through getItemText.
 */
package com.cp.app.widget.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cp.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public abstract class BaseImageListAdapter<T> extends BaseAdapter implements AdapterView.OnItemSelectedListener {

    final static int DELAY_MS = 500;

    /**
     * All three display helpers share this field and rebuild it on every call, so it only ever
     * holds the options of the most recent call.
     */
    DisplayImageOptions displayOptions;

    public Context context;

    /**
     * Must be non-null once the adapter is attached, since getCount and getItem read it without a
     * check.
     */
    protected List<T> items;

    private final ImageLoader imageLoader;

    protected final LayoutInflater inflater;

    public List<T> getItems() {
        return items;
    }

    /**
     * Only swaps the reference, as replaceItems does; callers must call notifyDataSetChanged
     * themselves for the list to redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public BaseImageListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 图片装载显示
     * 
     * @param image
     * @param url
     */
    public void displayImage(ImageView image, String url) {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc()
                .build();
        imageLoader.displayImage(url, image, displayOptions);
    }

    /**
     * 图片装载显示监听
     * 
     * @param image
     * @param url
     * @param listener
     */
    public void displayImageWithListener(ImageView image, String url,
            ImageLoadingListener listener) {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc()
                .build();
        imageLoader.displayImage(url, image, displayOptions, listener);
    }

    /**
     * 图片装载显示默认icon
     * 
     * @param image
     * @param url
     */
    public void displayImageWithPlaceholder(ImageView image, String url) {
        // For a null or empty URL, or a failed load, the default avatar is shown instead of the
        // image.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_avatar)
                .showImageOnFail(R.drawable.ic_default_avatar)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        imageLoader.displayImage(url, image, displayOptions);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Subclasses receive the whole list and the recycled view, and index into the list
        // themselves.
        return createItemView(position, view, this.items);
    }

    protected abstract View createItemView(int position, View view, List<T> items);

    public boolean isSameItem(T preItem, T item) {
        return false;
    }

    public void replaceItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItemList() {
        return this.items;
    }

    protected abstract String getItemText(int index);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The right shift halves the visible span: with first 10 and last 20 the half is 5, so
        // position 16 (offset 6) scans ahead of the visible range and position 13 (offset 3) scans
        // behind it.
        if (position - parent.getFirstVisiblePosition() > (parent.getLastVisiblePosition() - parent.getFirstVisiblePosition()) >> 1) {
            int end = parent.getLastVisiblePosition() + 8;
            // With last 20 the end is 28, clamped to the final index so getItemText never sees a
            // position past the list.
            if (end >= items.size())
                end = items.size() - 1;

            for (int i = end; i > parent.getLastVisiblePosition(); --i) {
                String itemText = getItemText(i);
                if (!TextUtils.isEmpty(itemText)) {
                }
            }
        } else {
            // Start is clamped at 0; with first 10 the scan covers indices 2 through 9.
            int start = parent.getFirstVisiblePosition() - 8;
            if (start < 0)
                start = 0;

            for (int i = start; i < parent.getFirstVisiblePosition(); ++i) {
                String itemText = getItemText(i);
                if (!TextUtils.isEmpty(itemText)) {
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }

    public void showBitmap(ImageView iv, Bitmap bitmap, String url) {
        iv.setImageBitmap(bitmap);
        iv.postInvalidate();
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }
}
