/*
 * Shows up to five image thumbnails from a list of URLs, picking one of five inflated layouts by
 * an image count, with optional delete and edit controls on the tiles. Each setter copies the URL
 * array into imageList, sets the preview and control flags, and calls showLayout. showLayout
 * clears the children, inflates the layout for the count, loads each URL into its ImageView and
 * wires the tap handlers. A tap on an image opens ShowImagesActivity with the whole list and the
 * tapped index, a tap on delete removes that URL, redraws and reports the list, and a tap on edit
 * only reports the index. The flags deleteVisible, editVisible and previewEnabled persist between
 * calls, so each setter changes only the flags it assigns.
 */
package com.pridania.secretchat.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.dynamic.activity.ShowImagesActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicPicView extends RelativeLayout {
    /**
     * Kept from the constructor and used both to inflate layouts and to start the preview
     * activity.
     */
    Context context;
    /**
     * Every constructor creates this as an ArrayList, which is what makes the Serializable cast in
     * openImage valid. The setters clear and refill it in place rather than replacing it, so the
     * listener always receives this same list object.
     */
    List<String> imageList;
    /**
     * Only setImagesWithVisibility assigns this, directly or through setImagesWithEditMode. It is
     * false by default, so delete controls stay hidden until that method turns them on.
     */
    private boolean deleteVisible;
    /**
     * Set alongside deleteVisible and read in the same places, but for the edit controls.
     */
    private boolean editVisible;

    /**
     * Public, and also settable through setOnDeleteImageLisetener. It may stay null, in which case
     * removals and edits happen without any callback.
     */
    public setDeleteImageListener deleteImageListener;

    /**
     * Gates openImage. It stays true until setImagesDeletable passes false.
     */
    boolean previewEnabled=true;

    /**
     * Every constructor only creates the empty list and keeps the context. Nothing is drawn until
     * a setter calls showLayout.
     */
    public DynamicPicView(Context context) {
        super(context);
        imageList=new ArrayList<>();
        this.context=context;
    }

    public DynamicPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageList=new ArrayList<>();
        this.context=context;
    }

    public DynamicPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageList=new ArrayList<>();
        this.context=context;
    }

    /**
     * The four-argument super constructor exists only from API 21, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicPicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        imageList=new ArrayList<>();
        this.context=context;
    }

    /**
     * Does nothing when previewEnabled is false. Otherwise it sends the full list from the last
     * setter under "imagelist" and the tapped index under "position". For example, tapping the
     * fourth tile of a grid built from seven URLs passes position 3 together with all seven URLs,
     * including two that have no tile.
     */
    public void openImage(int position){
        if(previewEnabled) {
            Intent intent = new Intent(context, ShowImagesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imagelist", (Serializable) imageList);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    /**
     * Copies every URL, re-enables preview and redraws for realCount, while the delete and edit
     * flags keep whatever an earlier call left. realCount picks the layout, not the array length,
     * so for counts 1 to 10 the array must hold at least min(realCount, 5) URLs or the get calls
     * in showLayout throw IndexOutOfBoundsException.
     */
    public void setImages(int realCount,String[] imagsUrl){
        Log.e("========a==>",realCount+"");
        previewEnabled = true;
        imageList.clear();
        for(int i=0;i<imagsUrl.length;i++){
            imageList.add(imagsUrl[i]);
        }
        showLayout(context, realCount);
    }

    // editMode 1 shows both the delete and the edit buttons
    public void setImagesWithEditMode(int realCount,String[] imagsUrl,int editMode){
        // Any editMode other than 1 hides both controls. Preview is switched on through
        // setImagesWithVisibility.
        setImagesWithVisibility(realCount, imagsUrl, editMode == 1, editMode == 1);
    }

    /**
     * canDelete only drives previewEnabled here: with false, taps on images do nothing. The delete
     * and edit visibility flags are left as they were.
     */
    public void setImagesDeletable(int realCount,String[] imagsUrl,boolean canDelete){
        previewEnabled = canDelete;
        Log.e("========a==>",realCount+"");
        imageList.clear();
        for(int i=0;i<imagsUrl.length;i++){
            imageList.add(imagsUrl[i]);
        }
        showLayout(context, realCount);
    }

    /**
     * The only setter that changes the control flags. It assigns them before showLayout so the
     * freshly inflated layout reads the new values.
     */
    public void setImagesWithVisibility(int realCount,String[] imagsUrl, boolean deleteVisible, boolean editVisible){
        previewEnabled = true;
        imageList.clear();
        for(int i=0;i<imagsUrl.length;i++){
            imageList.add(imagsUrl[i]);
        }
        this.deleteVisible = deleteVisible;
        this.editVisible = editVisible;
        showLayout(context,realCount);
    }


    /**
     * Rebuilds the children from scratch for image count i, reading imageList by fixed indexes.
     * Counts 1 to 4 give one tile per image, and 5 to 10 share a five-tile layout. A count of 0, a
     * negative count or a count above 10 falls to default and leaves the view empty after the
     * clear. Every handler captures a literal index, so any change to the list needs a redraw to
     * keep taps in step.
     */
    public void showLayout(Context context,int i){
        // Drops the previous layout first, so the inflate below does not stack layouts and
        // findViewById resolves ids only in the new one.
        this.removeAllViews();
        switch (i){
            case 1:
                // attachToRoot true adds the inflated layout as a child of this view, which is why
                // findViewById on this view reaches its tiles.
                LayoutInflater.from(context).inflate(R.layout.image1layout,this,true);
                ImageView imageView=(ImageView)findViewById(R.id.dynamic_image1);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(0);
                    }
                });
                SimpleImageLoader.loadImage(imageList.get(0),imageView, R.drawable.dynamic_default_pic);

                ImageView delete = (ImageView) findViewById( R.id.tv_x_image);
                TextView edit = (TextView) findViewById(R.id.tv_edit_image);
                // Visibility comes from the stored flags, so the redraw after removeImage keeps
                // the controls as they were.
                delete.setVisibility(deleteVisible? VISIBLE : GONE);
                edit.setVisibility(editVisible ? VISIBLE : GONE);
                // Deleting the only image leaves the list empty, and the redraw with size 0 clears
                // the view.
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(0);
                    }
                });
                edit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(0);
                    }
                });
                break;
            case 2:
                LayoutInflater.from(context).inflate(R.layout.image2layout,this,true);
                ImageView imageView1=(ImageView)findViewById(R.id.dynamic_image2layout_1);
                ImageView imageView2=(ImageView)findViewById(R.id.dynamic_image2layout_2);
                // Tile n shows imageList.get(n), so the list must hold at least two URLs here.
                SimpleImageLoader.loadImage(imageList.get(0),imageView1, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(1),imageView2, R.drawable.dynamic_default_pic);
                imageView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(0);
                    }
                });
                imageView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(1);
                    }
                });

                ImageView del2 = (ImageView) findViewById( R.id.dynamic2_x_image2);
                TextView edit2 = (TextView) findViewById(R.id.dynamic2_edit_image2);

                ImageView del1 = (ImageView) findViewById( R.id.dynamic2_x_image1);
                TextView edit1 = (TextView) findViewById(R.id.dynamic2_edit_image1);

                del1.setVisibility(deleteVisible? VISIBLE : GONE);
                del2.setVisibility(deleteVisible? VISIBLE : GONE);

                edit1.setVisibility(editVisible? VISIBLE : GONE);
                edit2.setVisibility(editVisible ? VISIBLE : GONE);


                // Deleting index 0 of a two-image grid redraws with size 1, so the remaining URL
                // moves into the single-image layout at index 0.
                del1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(0);
                    }
                });
                del2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(1);
                    }
                });
                edit1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(0);
                    }
                });
                edit2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(1);
                    }
                });

                break;
            case 3:
                LayoutInflater.from(context).inflate(R.layout.image3layout,this,true);
                ImageView threeImageView1=(ImageView)findViewById(R.id.dynamic_image3layout_1);
                ImageView threeImageView2=(ImageView)findViewById(R.id.dynamic_image3layout_2);
                ImageView threeImageView3=(ImageView)findViewById(R.id.dynamic_image3layout_3);
                SimpleImageLoader.loadImage(imageList.get(0),threeImageView1, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(1),threeImageView2, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(2),threeImageView3, R.drawable.dynamic_default_pic);
                threeImageView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(0);
                    }
                });
                threeImageView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(1);
                    }
                });
                threeImageView3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(2);
                    }
                });

                // Each tile has its own delete and edit view ids. The index passed in each handler
                // matches that tile's position in imageList.
                ImageView del_1 = (ImageView) findViewById( R.id.dynamic3_x_image1);
                TextView edit_1 = (TextView) findViewById(R.id.dynamic3_edit_image1);

                ImageView del_2 = (ImageView) findViewById( R.id.dynamic3_x_image2);
                TextView edit_2 = (TextView) findViewById(R.id.dynamic3_edit_image2);

                ImageView del_3 = (ImageView) findViewById( R.id.dynamic3_x_image3);
                TextView edit_3 = (TextView) findViewById(R.id.dynamic3_edit_image3);

                del_1.setVisibility(deleteVisible? VISIBLE : GONE);
                del_2.setVisibility(deleteVisible? VISIBLE : GONE);
                del_3.setVisibility(deleteVisible? VISIBLE : GONE);

                edit_1.setVisibility(editVisible? VISIBLE : GONE);
                edit_2.setVisibility(editVisible? VISIBLE : GONE);
                edit_3.setVisibility(editVisible ? VISIBLE : GONE);

                del_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(0);
                    }
                });
                del_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(1);
                    }
                });
                del_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(2);
                    }
                });

                edit_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(0);
                    }
                });
                edit_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(1);
                    }
                });
                edit_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(2);
                    }
                });

                break;
            case 4:
                // Needs at least four URLs in imageList.
                LayoutInflater.from(context).inflate(R.layout.image4layout,this,true);
                ImageView fourImageView1=(ImageView)findViewById(R.id.dynamic_image4layout_1);
                ImageView fourImageView2=(ImageView)findViewById(R.id.dynamic_image4layout_2);
                ImageView fourImageView3=(ImageView)findViewById(R.id.dynamic_image4layout_3);
                ImageView fourImageView4=(ImageView)findViewById(R.id.dynamic_image4layout_4);
                SimpleImageLoader.loadImage(imageList.get(0),fourImageView1, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(1),fourImageView2, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(2),fourImageView3, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(3),fourImageView4, R.drawable.dynamic_default_pic);
                fourImageView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(0);
                    }
                });
                fourImageView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(1);
                    }
                });
                fourImageView3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(2);
                    }
                });
                fourImageView4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(3);
                    }
                });

                ImageView del4_1 = (ImageView) findViewById( R.id.dynamic4_x_image1);
                TextView edit4_1 = (TextView) findViewById(R.id.dynamic4_edit_image1);

                ImageView del4_2 = (ImageView) findViewById( R.id.dynamic4_x_image2);
                TextView edit4_2 = (TextView) findViewById(R.id.dynamic4_edit_image2);

                ImageView del4_3 = (ImageView) findViewById( R.id.dynamic4_x_image3);
                TextView edit4_3 = (TextView) findViewById(R.id.dynamic4_edit_image3);

                ImageView del4_4 = (ImageView) findViewById( R.id.dynamic4_x_image4);
                TextView edit4_4 = (TextView) findViewById(R.id.dynamic4_edit_image4);

                del4_1.setVisibility(deleteVisible? VISIBLE : GONE);
                del4_2.setVisibility(deleteVisible? VISIBLE : GONE);
                del4_3.setVisibility(deleteVisible? VISIBLE : GONE);
                del4_4.setVisibility(deleteVisible? VISIBLE : GONE);

                edit4_1.setVisibility(editVisible? VISIBLE : GONE);
                edit4_2.setVisibility(editVisible? VISIBLE : GONE);
                edit4_3.setVisibility(editVisible? VISIBLE : GONE);
                edit4_4.setVisibility(editVisible ? VISIBLE : GONE);

                del4_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(0);
                    }
                });
                del4_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(1);
                    }
                });
                del4_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(2);
                    }
                });
                del4_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(3);
                    }
                });

                edit4_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(0);
                    }
                });
                edit4_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(1);
                    }
                });
                edit4_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(2);
                    }
                });
                edit4_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(3);
                    }
                });




                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Counts 5 through 10 all use this five-tile layout and read only the first five
                // URLs. The rest reach the user only through the preview activity, which gets the
                // whole list.
                LayoutInflater.from(context).inflate(R.layout.image5layout,this,true);
                ImageView imageView5_1=(ImageView)findViewById(R.id.dynamic_image5layout_1);
                ImageView imageView5_2=(ImageView)findViewById(R.id.dynamic_image5layout_2);
                ImageView imageView5_3=(ImageView)findViewById(R.id.dynamic_image5layout_3);
                ImageView imageView5_4=(ImageView)findViewById(R.id.dynamic_image5layout_4);
                ImageView imageView5_5=(ImageView)findViewById(R.id.dynamic_image5layout_5);
                SimpleImageLoader.loadImage(imageList.get(0),imageView5_1, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(1),imageView5_2, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(2),imageView5_3, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(3),imageView5_4, R.drawable.dynamic_default_pic);
                SimpleImageLoader.loadImage(imageList.get(4),imageView5_5, R.drawable.dynamic_default_pic);
                // shows "+N" for the images beyond the fourth
                TextView imageNumTextView=(TextView)findViewById(R.id.dynamic_image5layout_num);
                // setAlpha takes 0 to 255, so 120 makes the badge background partly transparent.
                imageNumTextView.getBackground().setAlpha(120);
                // For example, i = 7 gives "+3". At i = 5 all five images already have tiles, and
                // the badge is hidden.
                if (i==5){
                    imageNumTextView.setVisibility(View.GONE);
                }else {
                    imageNumTextView.setVisibility(View.VISIBLE);
                    imageNumTextView.setText("+"+(i-4));
                }
                imageView5_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(0);
                    }
                });
                imageView5_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(1);
                    }
                });
                imageView5_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(2);
                    }
                });
                imageView5_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(3);
                    }
                });
                imageView5_5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(4);
                    }
                });

                // Only the first four tiles get delete and edit views in this layout. The fifth
                // tile has none.
                ImageView i5del_1 = (ImageView) findViewById( R.id.dynamic5_x_image1);
                TextView i5edit_1 = (TextView) findViewById(R.id.dynamic5_edit_image1);

                ImageView i5del_2 = (ImageView) findViewById( R.id.dynamic5_x_image2);
                TextView i5edit_2 = (TextView) findViewById(R.id.dynamic5_edit_image2);

                ImageView i5del_3 = (ImageView) findViewById( R.id.dynamic5_x_image3);
                TextView i5edit_3 = (TextView) findViewById(R.id.dynamic5_edit_image3);

                ImageView i5del_4 = (ImageView) findViewById( R.id.dynamic5_x_image4);
                TextView i5edit_4 = (TextView) findViewById(R.id.dynamic5_edit_image4);

                i5del_1.setVisibility(deleteVisible? VISIBLE : GONE);
                i5del_2.setVisibility(deleteVisible? VISIBLE : GONE);
                i5del_3.setVisibility(deleteVisible? VISIBLE : GONE);
                i5del_4.setVisibility(deleteVisible? VISIBLE : GONE);

                i5edit_1.setVisibility(editVisible? VISIBLE : GONE);
                i5edit_2.setVisibility(editVisible? VISIBLE : GONE);
                i5edit_3.setVisibility(editVisible? VISIBLE : GONE);
                i5edit_4.setVisibility(editVisible ? VISIBLE : GONE);

                // Deleting from a six-URL list redraws with size 5, which hides the badge.
                // Deleting from a five-URL list drops to the four-tile layout.
                i5del_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(0);
                    }
                });
                i5del_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(1);
                    }
                });
                i5del_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(2);
                    }
                });
                i5del_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(3);
                    }
                });

                i5edit_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(0);
                    }
                });
                i5edit_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(1);
                    }
                });
                i5edit_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(2);
                    }
                });
                i5edit_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editImage(3);
                    }
                });






                break;
            default:break;
        }
    }

    /**
     * Calls List.remove(int), so i is a position, not a value. The new layout comes from the list
     * size rather than the earlier realCount. For example, realCount 2 with four URLs becomes
     * three tiles after one deletion.
     */
    public void removeImage(int i){
        imageList.remove(i);
        showLayout(context,imageList.size());
        // The listener receives imageList itself after the redraw. Changes it makes to that list
        // show up in later previews and redraws.
        if(deleteImageListener!= null) {
            deleteImageListener.onImagesChanged(imageList);
        }


    }

    /**
     * Changes nothing in the view: it logs and forwards the tapped position, so any edited result
     * has to come back through a setter.
     */
    public void editImage(int i) {
        LogUtil.e("=====clickImageEdit====" + i);
        if (deleteImageListener != null) {
            deleteImageListener.onImageEdit(i);
        }
    }
    /**
     * Same as assigning deleteImageListener directly. Passing null turns off both callbacks.
     */
    public void setOnDeleteImageLisetener(com.pridania.secretchat.common.view.DynamicPicView.setDeleteImageListener setDeleteImageListener){
        deleteImageListener = setDeleteImageListener;
    }

    /**
     * Callback pair for the control taps. onImagesChanged fires after a delete has updated the
     * list and redrawn, and onImageEdit receives the tapped tile index.
     */
    public interface setDeleteImageListener{
        void onImagesChanged(List<String> images);
        void onImageEdit(int position);
    }
}
