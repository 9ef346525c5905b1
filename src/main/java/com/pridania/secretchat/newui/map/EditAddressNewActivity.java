package com.pridania.secretchat.newui.map;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * Picks or edits an event's address on the map ("address", "lay", "lon" extras). This is
 * ui.EditAddressNewActivity's screen under the name the newer screens start, with the map marker's
 * info window (createPopupView) whose button opens the navigation chooser (showNavDialog).
 */
public class EditAddressNewActivity extends com.pridania.secretchat.ui.EditAddressNewActivity {

    /** The marker's info window: the address (the "address" extra when none is given) and a navigate button. */
    public View createPopupView(String address) {
        View popupView = getLayoutInflater().inflate(R.layout.popup, null);
        TextView addressView = (TextView) popupView.findViewById(R.id.address);
        Button button = (Button) popupView.findViewById(R.id.btn);
        addressView.setText(TextUtils.isEmpty(address) ? getIntent().getStringExtra("address") : address);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavDialog();
            }
        });
        return popupView;
    }

    /** Offers the installed map apps to navigate to the address. */
    public void showNavDialog() {
        showMapAppChooser();
    }
}
