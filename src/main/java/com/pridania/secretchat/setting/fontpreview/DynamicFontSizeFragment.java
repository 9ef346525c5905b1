/*
 * Previews post font size on a sample layout. It finds the job, name and time text views inside
 * the user block and the content text view in the root. applyFontSize gives all four the same
 * size.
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

public class DynamicFontSizeFragment extends MeTalkBaseFragment {
    TextView contentView;
    View userView;
    TextView jobView, nameView, timeView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.metalk_set_font_size_dynamic, container, false);
        return v;
    }

    @Override
    protected void initView(View rootView) {
        LogUtil.e("FragmentDynamic>>>>>");
        userView = rootView.findViewById(R.id.view_user);
        // These three lookups search inside userView rather than the whole root, so the ids must
        // sit in that block.
        jobView = (TextView) userView.findViewById(R.id.iv_user_job);
        nameView = (TextView) userView.findViewById(R.id.iv_user_name);
        timeView = (TextView) userView.findViewById(R.id.tv_dynamic_time);
        contentView = (TextView) rootView.findViewById(R.id.tv_dynamic_content);
    }

    @Override
    protected void initWidgetActions() {

    }

    /**
     * The size is in sp. The views are set only after initView(View), so an earlier call would hit
     * null fields.
     */
    public void applyFontSize(int size) {
        jobView.setTextSize(size);
        nameView.setTextSize(size);
        timeView.setTextSize(size);
        contentView.setTextSize(size);
    }
}
