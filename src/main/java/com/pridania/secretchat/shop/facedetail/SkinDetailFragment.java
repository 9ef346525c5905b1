package com.pridania.secretchat.shop.facedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.shop.bean.WarePagerBean;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

/**
 * One page of a skin's detail pager: the skin's preview picture and its name.
 */
public class SkinDetailFragment extends Fragment {

    private static final String KEY_WARE = "ware";

    public static SkinDetailFragment newInstance(WarePagerBean ware) {
        SkinDetailFragment fragment = new SkinDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_WARE, ware);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_skin_detail, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.shop_skin_detail_image);
        TextView nameView = (TextView) view.findViewById(R.id.shop_skin_detail_name);
        WarePagerBean ware = getArguments() == null ? null : (WarePagerBean) getArguments().getSerializable(KEY_WARE);
        if (ware != null) {
            nameView.setText(ware.name);
            SimpleImageLoader.loadImage(ware.image, imageView);
        }
        return view;
    }
}
