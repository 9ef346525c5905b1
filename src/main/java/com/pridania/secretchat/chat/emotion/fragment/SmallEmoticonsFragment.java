/*
 * Shows one page of emoticons in a GridView and forwards taps to the host context. newInstance
 * stores a column count and the list as arguments; initView(View) copies the list, lays out the
 * grid (4 columns by default, dp_10 margin and spacing) and binds BigEmoticonAdapter;
 * initWidgetActions adds the click handler.
 */
package com.pridania.secretchat.chat.emotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.chat.emotion.adapter.BigEmoticonAdapter;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.chat.emotion.callbacks.EmoticonsCallback;

import java.util.ArrayList;
import java.util.List;

public final class SmallEmoticonsFragment extends MeTalkBaseFragment {

    /**
     * Same list instance feeds the adapter and the click lookup, keeping positions aligned.
     */
    private final List<EmoticonsBean> emoticons = new ArrayList<>();
    private GridView gridView;


    /**
     * The list travels as Serializable, so an ArrayList is required; maxColumns is always stored,
     * so the default of 4 only covers arguments set some other way.
     */
    public static SmallEmoticonsFragment newInstance(int maxColumns, ArrayList<EmoticonsBean> emoticonsBeen) {
        Bundle args = new Bundle();

        SmallEmoticonsFragment fragment = new SmallEmoticonsFragment();
        args.putInt("maxColumns", maxColumns);
        args.putSerializable("emoticonsBeen", emoticonsBeen);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion, null);
    }


    @Override
    protected void initView(View view) {
        List<EmoticonsBean> emoticonsBeen = (List<EmoticonsBean>) getArguments().getSerializable("emoticonsBeen");
        // Null or empty input keeps the existing list, leaving the grid empty.
        if (emoticonsBeen != null && !emoticonsBeen.isEmpty()) {
            emoticons.clear();
            emoticons.addAll(emoticonsBeen);
        }


        gridView = (GridView) view.findViewById(R.id.emotion_gridview);
        gridView.setNumColumns(getArguments().getInt("maxColumns", 4));
        // Casting to RelativeLayout.LayoutParams only works while the grid's parent in
        // fragment_emotion is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // The float pixel size is truncated by the int cast, e.g. 26.25 becomes 26.
        params.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        gridView.setLayoutParams(params);
        gridView.setVerticalSpacing((int) mContext.getResources().getDimension(R.dimen.dp_10));
        gridView.setAdapter(new BigEmoticonAdapter(mContext, emoticons));
    }


    @Override
    protected void initWidgetActions() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an EmoticonsCallback host, a tap has no effect.
                if (mContext instanceof EmoticonsCallback) {
                    ((EmoticonsCallback) mContext).onClick(emoticons.get(position));
                }
            }
        });
    }


}
