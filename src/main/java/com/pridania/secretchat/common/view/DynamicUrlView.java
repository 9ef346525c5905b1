/*
 * Shows a shared web link as a card with picture, title, detail and address, and opens the link in
 * WebViewActivity on tap. The constructors inflate dynamic_list_url_view and cache its child
 * views, and setUrlData then fills them from the model body and wires the click.
 */
package com.pridania.secretchat.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import skin.support.widget.SkinCompatRelativeLayout;

public class DynamicUrlView extends SkinCompatRelativeLayout {
    ImageView imageView;
    TextView titleView,detailView,uriView;
    Context context;
    private LinearLayout webLayout;

    public DynamicUrlView(Context context) {
        super(context);
        this.context=context;
        initViews(context);
    }

    public DynamicUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews(context);
    }

    public DynamicUrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews(context);
    }

    /**
     * Every constructor calls this, so the cached views exist before setUrlData runs. attachToRoot
     * true is what lets findViewById on this view reach them.
     */
    public void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.dynamic_list_url_view,this,true);

        imageView= (ImageView) findViewById(R.id.url_imageview);
        titleView= (TextView) findViewById(R.id.url_title);
        detailView= (TextView) findViewById(R.id.url_detail);
        uriView= (TextView) findViewById(R.id.url_uri);
        webLayout = (LinearLayout) findViewById(R.id.ll_layout_web);
    }
    /**
     * getImages feeds the picture, getSubject the title, getUrlContent the detail line and
     * getContent the address line. The click reuses getContent as the "url" extra and
     * getUrlContent as the "title" extra, reading the model at tap time. Each call replaces the
     * earlier listener, so a reused view opens the last bound model.
     */
    public void setUrlData(final MetalkDynamicModel model){
        SimpleImageLoader.loadImage(model.getBody().getImages(), imageView, R.drawable.dynamic_web_image_bg);
        titleView.setText(model.getBody().getSubject());
        detailView.setText(model.getBody().getUrlContent());
        uriView.setText(model.getBody().getContent());
        webLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", model.getBody().getContent());
                intent.putExtra("title", model.getBody().getUrlContent());
                context.startActivity(intent);
            }
        });
    }
}
