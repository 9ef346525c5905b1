package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.ui.adapter.ImageGridAdapter;

/** A picture of the grid tapped: the picture viewer opens on it, with the grid's others. */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final DynamicDetailActivity activity;

    GridItemClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageGridAdapter adapter = (ImageGridAdapter) parent.getAdapter();
        String[] urls = new String[adapter.getCount()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = adapter.getItem(i);
        }
        ImageClickListener.open(activity, urls, position);
    }
}
