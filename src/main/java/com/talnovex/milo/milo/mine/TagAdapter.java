/*
 * ListView-style adapter that shows each TagBean as a CheckedTextView labeled with its tag and
 * count. setData swaps the list and refreshes the view.
 */
package com.talnovex.milo.milo.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.mine.data.TagBean;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    private List<TagBean> mData;

    private Context context;


    public TagAdapter(Context context, List<TagBean> data) {
        this.context = context;
        mData = data;
    }


    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getItem and getView are not called for it.
        return mData == null || mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<TagBean> result) {
        this.mData = result;
        // The list is held by reference, so the caller's later changes show up on the next
        // refresh.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagBean tagBean = mData.get(i);
        // A new row is inflated on every call, and the passed-in view is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.home_room_tag_item, null);
        CheckedTextView tv_room_tag = view.findViewById(R.id.tv_room_tag);
        // The label is the tag, a space and the count: tag "Music" with num 12 reads "Music 12".
        tv_room_tag.setText(tagBean.tag + " " + tagBean.num);
        return view;
    }
}
