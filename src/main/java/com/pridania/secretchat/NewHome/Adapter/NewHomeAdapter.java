/*
 * Shows a list of NewHomeModel entries in a RecyclerView. Each row is inflated from
 * new_home_list_item and filled by handing the same model to a NewHomeView and a
 * NewHomePersonView. The adapter keeps the caller's list by reference, so changes the caller makes
 * appear once the adapter is notified.
 */
package com.pridania.secretchat.NewHome.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.NewHomeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表显示adapter
 */
public class NewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<NewHomeModel> models = new ArrayList<NewHomeModel>();
    Context context;

    /**
     * 构造函数
     */
    public NewHomeAdapter(Context context, List<NewHomeModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the row at the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates NewHomeViewHolder instances.
        NewHomeViewHolder newHH = (NewHomeViewHolder) holder;
        newHH.bind(models.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are not used; the superclass falls back to the full two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.new_home_list_item, parent, false);
        return new NewHomeViewHolder(mView);
    }

    final class NewHomeViewHolder extends RecyclerView.ViewHolder {


        private final NewHomePersonView personView;
        private final NewHomeView newHomeView;

        public NewHomeViewHolder(View itemView) {
            super(itemView);
            personView = itemView.findViewById(R.id.person_view);
            newHomeView = itemView.findViewById(R.id.newhome);
        }

        /**
         * The pos argument is not read; both child views take the whole model.
         */
        public void bind(NewHomeModel model, int pos) {

            newHomeView.setData(model);
            personView.setPersonInfo(model);

        }

    }

}
