/*
 * Lays out the parts of a post body (text, images and videos) as list rows. Text rows render
 * emoticons. Image and video rows are sized to the display width with their height kept in
 * proportion, and video rows also show a cover overlay. Tapping an image view opens
 * MediaDisplayActivity with the post's image and video sources in order, plus the index of the
 * tapped one. Video addresses come from the post body given to the constructor.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.ExpImageModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageAdapter extends BaseAdapter {

    /**
     * Holds the body parts in display order; the click handler walks this same list, so its order
     * sets the order of media in the viewer.
     */
    List<ExpImageModel> images = new ArrayList<>();
    Context context;
    /**
     * Display width from PhoneUtil, read once at construction; rows are sized against it, not
     * against the parent view's width.
     */
    private float screenWidth;
    /**
     * When null, taps on images open nothing.
     */
    DynamicBodyModel dynamicBody;
    public DynamicImageAdapter(Context context ,DynamicBodyModel dym) {
        this.context = context;
        this.dynamicBody =dym;
        screenWidth = PhoneUtil.getDisplayWidth(context);
    }

    public void setData(List<ExpImageModel> images) {
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DynamicImageHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exp_image, viewGroup, false);
            holder = new DynamicImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DynamicImageHolder) convertView.getTag();
        }

        holder.bind(images.get(position), position);
        return convertView;
    }

    public class DynamicImageHolder {
        ImageView imageView;
        TextView textView;
        ImageView coverView;

        public DynamicImageHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.imageview);
            textView = (TextView) convertView.findViewById(R.id.textview);
            coverView = (ImageView) convertView.findViewById(R.id.cover);
        }

        public void bind(final ExpImageModel model, final int position) {
            // Reset first because the view may be recycled from a video row where the overlay was
            // shown.
            coverView.setVisibility(View.GONE);
            LogUtil.e("\uff1d\uff1d\uff1d\uff1d\uff1d\uff1dmodel====>" + new Gson().toJson(model));
            if ("text".equals(model.getType())) {
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                EmoticonTextHelper.setEmoticonText(context, textView, model.getContent());
            } else if ("image".equals(model.getType())) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Both branches give a width equal to the screen width and a height scaled by the
                // same factor. On a 1080 screen, a 540x300 image gets rate 2 and is multiplied up
                // to 1080x600. A 2160x1000 image also gets rate 2 and is divided down to 1080x500.
                boolean isScale =  (screenWidth > model.getWidth());
                float scaleRate = 1;
                if (isScale) {
                    scaleRate = screenWidth / model.getWidth();
                } else {
                    scaleRate = model.getWidth() / screenWidth;
                }
                float imageWidth = 0;
                float imageHeight = 0;

                // The cast assumes the image view sits in a RelativeLayout in the row layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                imageWidth = isScale ? model.getWidth() * scaleRate :  model.getWidth()/scaleRate;
                imageHeight = isScale ? model.getHeight() * scaleRate :  model.getHeight()/scaleRate;
                // The computed size is truncated to whole pixels.
                layoutParams.width = (int)imageWidth;
                layoutParams.height = (int)imageHeight;
                imageView.setLayoutParams(layoutParams);

                LogUtil.e("=======model.getserc======>" + model.getSrc());
                SimpleImageLoader.loadImage(model.getSrc(), imageView , R.drawable.dynamic_default_pic);
            } else if ("video".equals(model.getType())) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);

                boolean isScale =  (screenWidth > model.getWidth());
                float scaleRate = 1;
                if (isScale) {
                    scaleRate = screenWidth / model.getWidth();
                } else {
                    scaleRate = model.getWidth() / screenWidth;
                }
                float imageWidth = 0;
                float imageHeight = 0;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                imageWidth = isScale ? model.getWidth() * scaleRate :  model.getWidth()/scaleRate;
                imageHeight = isScale ? model.getHeight() * scaleRate :  model.getHeight()/scaleRate;
                layoutParams.width = (int)imageWidth;
                layoutParams.height = (int)imageHeight;
                imageView.setLayoutParams(layoutParams);

                SimpleImageLoader.loadImage(model.getSrc(), imageView ,R.drawable.dynamic_default_pic);
            }
            // Set for every row type, replacing any listener from an earlier bind of a recycled
            // view.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dynamicBody != null){
                        Intent intent=new Intent(context, MediaDisplayActivity.class);
                        ArrayList<String> array= new ArrayList<>();
                        // Collects only image and video entries, so text parts are skipped and
                        // indices shift. For parts [text, image A, video, image B], a tap on B
                        // yields [A, video address, B] and currentItem 2.
                        for(int i =0;i < images.size();i ++)
                        {
                            if("image".equals(images.get(i).getType())){
                                array.add(images.get(i).getSrc());
                            }else if("video".equals(images.get(i).getType())){
                                // A video entry adds the post body's video address rather than its
                                // own src.
                                array.add(dynamicBody.getVideo());
                            }
                            // Records the index of the entry just added when it equals the tapped
                            // model; the match depends on ExpImageModel.equals.
                            if(images.get(i).equals(model)){
                                intent.putExtra("currentItem",array.size()-1);
                            }
                        }
                        // Nothing is launched when the post has no image or video parts.
                        if(array.size()>0){
                            intent.putExtra("medias",array);
                            LogUtil.e(array.toString()+"========>"+intent.getIntExtra("currentItem",-1));
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
