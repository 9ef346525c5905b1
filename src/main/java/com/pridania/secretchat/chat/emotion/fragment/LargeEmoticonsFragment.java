/*
 * Shows one page of emoticons in a GridView and reports taps to the host context. The factory
 * packs a column count and list into the arguments; initView(View) unpacks them, sizes the grid (8
 * columns by default, dp_30 margin and spacing) and binds SystemEmoticonAdapter; initWidgetActions
 * then wires clicks.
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
import com.pridania.secretchat.chat.emotion.adapter.SystemEmoticonAdapter;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.chat.emotion.callbacks.EmoticonsCallback;

import java.util.ArrayList;
import java.util.List;

public final class LargeEmoticonsFragment extends MeTalkBaseFragment {

    /**
     * Owned list handed to the adapter and read by the click handler, so a grid position indexes
     * it directly.
     */
    private final List<EmoticonsBean> emoticons = new ArrayList<>();
    private GridView gridView;

    /**
     * The list is stored as Serializable, which is why an ArrayList is required; maxColumns is
     * always put, so the default of 8 applies only to arguments built elsewhere.
     */
    public static LargeEmoticonsFragment newInstance(int maxColumns, ArrayList<EmoticonsBean> emoticonsBeen) {
        Bundle args = new Bundle();

        LargeEmoticonsFragment fragment = new LargeEmoticonsFragment();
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
        // A null or empty argument leaves the list unchanged, so the grid shows nothing.
        if (emoticonsBeen != null && !emoticonsBeen.isEmpty()) {
            emoticons.clear();
            emoticons.addAll(emoticonsBeen);
        }

        gridView = (GridView) view.findViewById(R.id.emotion_gridview);
        gridView.setNumColumns(getArguments().getInt("maxColumns", 8));
        // The cast requires the grid's parent in fragment_emotion to be a RelativeLayout,
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates, so 78.75 becomes 78.
        params.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_30);
        gridView.setLayoutParams(params);
        gridView.setVerticalSpacing((int) mContext.getResources().getDimension(R.dimen.dp_30));
        gridView.setAdapter(new SystemEmoticonAdapter(mContext, emoticons));
    }

    @Override
    protected void initWidgetActions() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped unless the host context implements EmoticonsCallback.
                if (mContext instanceof EmoticonsCallback) {
                    ((EmoticonsCallback) mContext).onClick(emoticons.get(position));
                }
            }
        });
    }

}
