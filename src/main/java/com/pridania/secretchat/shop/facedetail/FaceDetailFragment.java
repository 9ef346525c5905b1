package com.pridania.secretchat.shop.facedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.shop.bean.WarePagerBean;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an emoji set's detail pager: up to nine of its faces in a grid, each with its name.
 */
public class FaceDetailFragment extends Fragment {

    private static final String KEY_WARES = "wares";

    public static FaceDetailFragment newInstance(ArrayList<WarePagerBean> wares) {
        FaceDetailFragment fragment = new FaceDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_WARES, wares);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_face_detail, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.shop_face_detail_grid);
        List<WarePagerBean> wares = getArguments() == null ? null : (List<WarePagerBean>) getArguments().getSerializable(KEY_WARES);
        gridView.setAdapter(new FaceAdapter(wares == null ? new ArrayList<WarePagerBean>() : wares));
        return view;
    }

    private static class FaceAdapter extends BaseAdapter {
        private final List<WarePagerBean> wares;

        FaceAdapter(List<WarePagerBean> wares) {
            this.wares = wares;
        }

        @Override
        public int getCount() {
            return wares.size();
        }

        @Override
        public WarePagerBean getItem(int position) {
            return wares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_face_detail, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.shop_face_detail_item_image);
            TextView nameView = (TextView) convertView.findViewById(R.id.shop_face_detail_item_name);
            WarePagerBean ware = getItem(position);
            nameView.setText(ware.name);
            SimpleImageLoader.loadImage(ware.image, imageView);
            return convertView;
        }
    }
}
