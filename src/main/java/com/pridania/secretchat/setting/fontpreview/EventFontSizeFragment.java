/*
 * Previews event font size. It inflates an event sample layout and finds twelve text views: title,
 * detail, time zone name and number, start and end time with their tips, address with its tip, and
 * attachments with its tip. applyFontSize sets all twelve to one size and rewrites the attachment
 * line to show a count of zero. It relies on initView(View) having filled the fields first.
 */
package com.pridania.secretchat.setting.fontpreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.framework.helper.LogUtil;

public class EventFontSizeFragment extends MeTalkBaseFragment {

    /**
     * Each of these fields stays null until initView(View) assigns it from the inflated layout.
     */
    TextView titleView, detailView, zoomNameView, zoomNumView, startTimeTipView, startTimeView;
    TextView endTimeTipView, endTimeView, addressTipView, addressView, attachTipView, attachView;

    /**
     * Sets the size in sp on all twelve views. Because it reads resources, the fragment must be
     * attached to a context when this is called.
     */
    public void applyFontSize(int size) {
        titleView.setTextSize(size);
        detailView.setTextSize(size);
        zoomNameView.setTextSize(size);
        zoomNumView.setTextSize(size);
        startTimeTipView.setTextSize(size);
        startTimeView.setTextSize(size);
        endTimeTipView.setTextSize(size);
        endTimeView.setTextSize(size);
        addressTipView.setTextSize(size);
        addressView.setTextSize(size);
        attachTipView.setTextSize(size);
        attachView.setTextSize(size);
        // Builds the attachment line from the total and detail attachment strings, with a fixed
        // "0" between them. Each call rewrites this text whatever it held before.
        attachView.setText(getResources().getString(R.string.total)
                + "0" + getResources().getString(R.string.detail_attachments));
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view.
        View v = inflater.inflate(R.layout.metalk_set_font_size_event, container, false);
        return v;
    }

    @Override
    protected void initView(View rootView) {
        LogUtil.e("FragmentEvent>>>>>");
        titleView = (TextView) rootView.findViewById(R.id.tv_event_title);
        detailView = (TextView) rootView.findViewById(R.id.tv_event_detail);
        zoomNameView = (TextView) rootView.findViewById(R.id.tv_time_zoom_name);
        zoomNumView = (TextView) rootView.findViewById(R.id.tv_time_zoom_num);
        startTimeTipView = (TextView) rootView.findViewById(R.id.start_time_tip);
        startTimeView = (TextView) rootView.findViewById(R.id.tv_start_time);
        endTimeTipView = (TextView) rootView.findViewById(R.id.end_time_tip);
        endTimeView = (TextView) rootView.findViewById(R.id.tv_end_time);
        addressTipView = (TextView) rootView.findViewById(R.id.tv_tip_address);
        addressView = (TextView) rootView.findViewById(R.id.tv_event_address);
        attachTipView = (TextView) rootView.findViewById(R.id.fu_jian_tip);
        // This is the view whose text applyFontSize replaces with the zero-attachment line.
        attachView = (TextView) rootView.findViewById(R.id.tv_event_fujian);
    }

    @Override
    protected void initWidgetActions() {

    }
}
