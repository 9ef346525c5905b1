/*
 * Shows one page of emoticons in a grid and broadcasts the one picked to the rest of the app.
 * newInstance packs the list model and an int type into the arguments. initData reads them back
 * and copies the model's entries into emoticons. initView hands that list to an EmoticonAdapter,
 * adding a trailing delete cell when type is 0. A tap reads the holder stored on the cell and
 * sends its description and id in a broadcast limited to this app's package.
 */
package com.pridania.secretchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.dynamic.adapter.EmoticonAdapter;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.service.model.ExpreesionListModel;

import java.util.ArrayList;
import java.util.List;

public class ExpressionFragment extends MeTalkBaseFragment {
    private List<EmoticonsBean> emoticons = new ArrayList<>();
    private ExpreesionListModel model;
    private GridView gridView;
    private EmoticonAdapter adapter;
    private int type;
    /**
     * The values go into a Bundle rather than constructor fields so the system can rebuild them
     * when it recreates the fragment; putSerializable means the model type must be Serializable.
     */
    public static ExpressionFragment newInstance(ExpreesionListModel ExpreesionListModel,int type) {
        ExpressionFragment fragment = new ExpressionFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", ExpreesionListModel);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initData() {
        super.initData();
        // getArguments() holds these keys only when the fragment came from newInstance; without a
        // model, model.getList() has nothing to read from.
        model = (ExpreesionListModel) getArguments().get("model");
        type = getArguments().getInt("type");
        emoticons.addAll(model.getList());

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return inflater.inflate(R.layout.expression_fragment,container,false);
    }

    @Override
    protected void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.expression);
        adapter = new EmoticonAdapter(mContext);
        // With type 0, one extra cell is appended after every model entry, so it always sits last.
        // Its id and both descriptions are the marker [del_btn_nor], and a tap on it goes through
        // the same broadcast path as a normal emoticon.
        if(type==0){
            EmoticonsBean emoticon = new EmoticonsBean();
            emoticon.emojiId = "[del_btn_nor]";
            emoticon.emjDescription ="[del_btn_nor]";
            emoticon.emjDescription_en ="del_btn_nor";
            emoticons.add(emoticon);
        }
        // The grid shows whatever emoticons holds at this point, so the model's entries appear
        // only if initData has already filled the list.
        adapter.setEmoticons(emoticons);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void initWidgetActions() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position argument is never used; the emoticon comes from the holder that the
                // adapter is expected to have set as the cell's tag.
                EmoticonAdapter.EmoticonHolder holder = (EmoticonAdapter.EmoticonHolder) view.getTag();
                Intent intent = new Intent(
                        "mqtt_broadcast_pridania_intent_filter");
                // Only the description depends on the device language: emjDescription for Chinese,
                // emjDescription_en otherwise. The id extra is emojiId in both cases.
                if(LanguageUtil.MachineLanguageIsCH(mContext)){
                    intent.putExtra("emoj",holder.emoticon.emjDescription);
                }else{
                    intent.putExtra("emoj",holder.emoticon.emjDescription_en);
                }
                intent.putExtra("id",holder.emoticon.emojiId);
                // push type 22 carries the picked emoticon
                intent.putExtra(
                        "mqtt_broadcast_pridania_push_type_key",
                        22);
                // Restricting the broadcast to this package keeps the picked emoticon from
                // reaching other apps.
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        });
    }

}
