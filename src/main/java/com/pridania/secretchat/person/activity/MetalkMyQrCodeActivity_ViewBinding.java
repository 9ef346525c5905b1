/*
 * Connects MetalkMyQrCodeActivity's @BindView fields to views under a given root view, and clears
 * them again. The constructor does the lookups, and unbind undoes them once.
 */
package com.pridania.secretchat.person.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkMyQrCodeActivity_ViewBinding implements Unbinder {
    private MetalkMyQrCodeActivity target;

    @UiThread
    public MetalkMyQrCodeActivity_ViewBinding(MetalkMyQrCodeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        // The quoted string names the field in that error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'topBar'", TopView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrCode'", ImageView.class);
        target.avart = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'avart'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.miyunamenew, "field 'nickName'", TextView.class);
        target.miyu_id = Utils.findRequiredViewAsType(source, R.id.miyu_id, "field 'miyu_id'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so a second unbind throws instead of running twice. The
        // activity's view fields are then set to null so it no longer holds them.
        MetalkMyQrCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.qrCode = null;
        target.avart = null;
        target.nickName = null;
        target.miyu_id = null;

    }
}
