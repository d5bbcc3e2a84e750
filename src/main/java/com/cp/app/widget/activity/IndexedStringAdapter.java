/*
 * Shows a list of strings whose first character serves as a section key. In the default mode "1" a
 * row hides its header unless its uppercased first character differs from the previous row's, and
 * it shows the name without that first character. In other modes the full name is shown with no
 * header. getPositionForSection scans for the first row whose uppercased first character matches
 * the requested code.
 */
package com.cp.app.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cp.app.R;

import java.util.ArrayList;

/**
 * 该类中的数据源定义为String
 * 
 */
public class IndexedStringAdapter extends BaseAdapter implements
        SectionIndexer {
    private Context context;
    private ArrayList<String> items;
    private String sectionMode = "1";

    public IndexedStringAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        if (view == null) {
            view = inflater.inflate(R.layout.indexed_name_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.letterView = (TextView) view.findViewById(R.id.section);
            holder.container = (RelativeLayout) view
                    .findViewById(R.id.section_container);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String name = null;
        if (sectionMode != "1") {
            holder.container.setVisibility(View.GONE);
            name = items.get(position);
            holder.nameView.setText(name);
        } else {
            // 按首字母分组，组内第一项显示组头

            holder.container.setVisibility(View.VISIBLE);
            name = items.get(position);
            // Each item must be non-empty, since charAt(0) on an empty string throws.
            int section = name.toUpperCase().charAt(0);
            if (position == 0) {
                holder.letterView.setText(name.substring(0, 1).toUpperCase());
                holder.container.setVisibility(View.VISIBLE);
            } else {
                // For items "Ann", "alex", "Bob": row 1 uppercases to 'A' like row 0, so its
                // header is hidden; row 2 starts with 'B' and shows header "B".
                if (section == items.get(position - 1).toUpperCase().charAt(0)) {
                    holder.container.setVisibility(View.GONE);
                } else {
                    holder.letterView.setText(name.substring(0, 1)
                            .toUpperCase());
                    holder.container.setVisibility(View.VISIBLE);
                }
            }
            // The first character is dropped from the shown name, so "Ann" appears as "nn" under
            // header "A".
            holder.nameView.setText(name.substring(1, name.length()));
        }

        return view;
    }

    private void addSectionLetter(LinearLayout linerLayout, String letter) {
        TextView tv = new TextView(context);
        // 例如显示组头C
        tv.setText(letter.substring(0, 1).toUpperCase());
        linerLayout.addView(tv);
    }

    @Override
    public int getPositionForSection(int section) {
        // Section code 35 maps to row 0 without a scan.
        if (section == 35) {
            return 0;
        }

        // The section is compared with the uppercased first character code. The result is the
        // index of the first match. When nothing matches, the result is -1.
        for (int i = 0; i < items.size(); ++i) {
            String l = items.get(i);
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == (section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, and getSections returns null.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Only stores the mode that getView reads; no redraw is requested here.
     */
    public void setSectionMode(String sectionMode) {
        this.sectionMode = sectionMode;

    }
}
