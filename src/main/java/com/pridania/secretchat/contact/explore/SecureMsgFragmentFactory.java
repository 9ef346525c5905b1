package com.pridania.secretchat.contact.explore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

/**
 * Makes the pages of the secure channel banner: one page per banner picture address.
 */
public final class SecureMsgFragmentFactory {

    private SecureMsgFragmentFactory() {
    }

    public static Fragment create(String url) {
        BannerFragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A page showing one banner picture across its whole width.
     */
    public static class BannerFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.metalk_secure_banner_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            String url = getArguments() == null ? null : getArguments().getString("url");
            SimpleImageLoader.loadImage(url, imageView, R.drawable.dynamic_default_pic);
            return view;
        }
    }
}
