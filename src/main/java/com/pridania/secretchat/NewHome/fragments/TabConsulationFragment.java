package com.pridania.secretchat.NewHome.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.newhome.ConsultationItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Consultation" page of the task tabs (SwitchTabActivity). The app has no consultation
 * request, so the page lists what it holds (nothing yet) and shows its empty view.
 */
public class TabConsulationFragment extends MeTalkBaseFragment {

    private final List<ConsultationItemBean> consultations = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_consulation, container, false);
    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.consulation_list);
        listView.setEmptyView(view.findViewById(R.id.consulation_empty));
        List<String> rows = new ArrayList<>();
        for (ConsultationItemBean item : consultations) {
            rows.add(item.getName() + "  " + item.getDate() + "\n" + item.getRemark());
        }
        listView.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void initWidgetActions() {
    }
}
