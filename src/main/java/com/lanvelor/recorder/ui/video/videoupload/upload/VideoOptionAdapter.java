/*
 * Shows a single-choice list of named options, backed by a map from each name to its value. The
 * constructor copies the map's keys into a list that fixes each row's position, and keeps the map
 * to look up a value by name. One index, currentSelected, marks the checked row. It starts at 0
 * and changes when a row or its checkbox is clicked, or through setCurrentSelected. getName and
 * getId read the name and mapped value at that index.
 */
package com.lanvelor.recorder.ui.video.videoupload.upload;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvelor.recorder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoOptionAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private List<String> optionList;
    /**
     *key游戏或标签名,value游戏或id
     */
    private HashMap<String, String> hashMap;
    /**
     * Index into optionList of the checked row. It is 0 by default, so the first row is checked
     * before any choice is made.
     */
    private int currentSelected;

    public VideoOptionAdapter(Context context, HashMap<String, String> optionHashMap) {
        currentSelected = 0;
        this.hashMap = optionHashMap;
        /*把HashMap中的键存入list中*/
        optionList = new ArrayList<>();
        // Row order follows HashMap iteration order, which is neither insertion nor alphabetical
        // order. The map itself is kept by reference, so later changes to it are seen by getId but
        // not by the row list.
        Set<Map.Entry<String, String>> set = optionHashMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            optionList.add(entry.getKey());
        }
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setCurrentSelected(String id, String name) {
        // Selection changes only when the name is a listed row that the map pairs with exactly
        // this id; any other input keeps the current row. With rows [A, B] and A mapped to 7, the
        // pair (7, A) selects index 0, while (8, A) or (7, C) changes nothing.
        if (!TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
                && optionList != null && optionList.size() > 0
                && optionList.contains(name)
                && hashMap.get(name).equals(id)) {
            currentSelected = optionList.indexOf(name);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OptionViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_item_video_option, null);
            holder.checkBox = convertView.findViewById(R.id.cb_select_option);
            holder.textView = convertView.findViewById(R.id.tv_option);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            holder.lineBottom = convertView.findViewById(R.id.line_bottom);
            holder.lineTopInset = convertView.findViewById(R.id.line_top_inset);
            holder.lineBottomInset = convertView.findViewById(R.id.line_bottom_inset);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        //行点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelected = position;
                notifyDataSetChanged();
            }
        });
        //选择框点击事件
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelected = position;
                notifyDataSetChanged();
            }
        });

        // Each row's checked state is set on every bind, since a recycled view may still carry the
        // previous row's state.
        if (position == currentSelected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.textView.setText(optionList.get(position));
        //居中
        if (position != 0 || position != (getCount() - 1)) {
            holder.lineBottomInset.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineTopInset.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.GONE);
        }
        //首部
        if (position == 0) {
            holder.lineBottomInset.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineTopInset.setVisibility(View.GONE);
            holder.lineTop.setVisibility(View.VISIBLE);

        }
        //尾部
        if (position == (getCount() - 1)) {
            holder.lineBottomInset.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineTopInset.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class OptionViewHolder {
        public CheckBox checkBox;
        public TextView textView;
        public View lineTop;
        public View lineBottom;
        public View lineTopInset;
        public View lineBottomInset;
    }

    public String getName() {
        // Returns the name at the selected index. With an empty map this throws
        // IndexOutOfBoundsException, because the index is 0.
        return optionList.get(currentSelected);
    }

    public String getId() {
        // Maps the selected name back to its value in the map given to the constructor.
        return hashMap.get(optionList.get(currentSelected));
    }
}
