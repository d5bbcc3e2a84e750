/*
 * Shows the call log. When its view is created it loads contacts from PhoneListCache, falling back
 * to an empty list, then attaches a PhoneListAdapter that reads that list.
 */
package com.cp.app.thr3.im.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.cache.PhoneListCache;
import com.cp.app.dto.PhoneLsitDto;

import java.util.ArrayList;
import java.util.List;

// 通话
public class PhoneListFragment extends BaseFragment {
    List<PhoneLsitDto> contacts;
    private PhoneListAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.phone_main, null);
        isLoadingEnabled();
        initListView(view);
        return view;
    }
    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.phone_list);

        adapter = new PhoneListAdapter(this);

        listView.setAdapter(adapter);
    }
    /**
     * Must run before initListView, because the adapter's getCount reads contacts and would fail
     * on null.
     */
    private void isLoadingEnabled() {
        contacts = PhoneListCache.getInstance().findAllPhoneLists();
        if (contacts == null) {
            contacts = new ArrayList<PhoneLsitDto>();
        }
    }

    /**
     * Both request callbacks are empty, so the list comes only from the cache.
     */
    @Override
    public void onRequestSuccess(int taskid, Object result) {

    }

    @Override
    public void onRequestError(int taskid, VolleyError error) {

    }
}
