/*
 * Lists ItemQuestionNew entries by subject and reports the index of a tapped row through
 * onListViewItemClickListener. SeleteQuestionActivity returns that index to its caller, so
 * positions must match the order of the list given to setItems.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.login.ItemQuestionNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全问题列表适配器
 */
public class MetalkSelectQuestionAdapter extends BaseAdapter {

    private List<ItemQuestionNew> items = new ArrayList<>();

    private Context context;

    public MetalkSelectQuestionAdapter(Context context){
        this.context = context;
    }

    private onListViewItemClickListener listener;

    public void setListener(onListViewItemClickListener listener){
        this.listener = listener;
    }

    public interface onListViewItemClickListener{
        void onItemClick(int position);
    }

    /**
     * The given list is copied into items, so later changes to the caller's list do not show until
     * setItems is called again. A null list throws.
     */
    public void setItems(List<ItemQuestionNew> list){
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across calls to setItems.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        QuestionViewHolder holder;

        // A row is inflated only when there is none to recycle. Reused rows keep their holder in
        // the tag.
        if(view == null) {
            view = View.inflate(context, R.layout.metalk_select_question_adapter, null);
            holder = new QuestionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (QuestionViewHolder) view.getTag();
        }

        holder.bind(items.get(i), i);

        return view;
    }

    class QuestionViewHolder {

        RelativeLayout layout;

        TextView questionName;

        public QuestionViewHolder(View view){
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            questionName = (TextView) view.findViewById(R.id.question_name);
        }

        public void bind(final ItemQuestionNew item, final int position){

            questionName.setText(item.subject);

            // The click listener is attached to the whole row and rebuilt on each bind, so a
            // recycled row reports its current position, not an old one.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps are ignored.
                    if(listener != null){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
