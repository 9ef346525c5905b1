/*
 * Shows the download and upload transfer lists as two tabs, each backed by a
 * FileTransmissionFragment that is looked up in the support fragment manager by a tag made of the
 * class name and the mode, and is shown or hidden rather than created again. A static selectMode
 * flag switches the header controls and the bottom button between "cancel all" and a delete label
 * with the checked count. Each tab fragment that has been shown is told of select-mode changes
 * through OnMultiStateChangeListener. The bottom button removes transfers through FileManager.
 * initData must create the listener list before initWidgetActions calls setSelectMode and
 * switchFragment.
 */
package com.pridania.secretchat.tools.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.aws3.TransmissionBinder;
import com.pridania.secretchat.tools.fragment.FileTransmissionFragment;

import java.util.ArrayList;
import java.util.List;

public class FileTransmissionActivity extends MeTalkBaseActivity {
    /**
     * Callback for the tab fragments; switchFragment registers every fragment it adds or shows, so
     * both tabs hear a mode change even while hidden.
     */
    public static interface OnMultiStateChangeListener {
        void onSelectModeChanged(boolean selectMode);
    }
    
    private View cancelView;
    private View downloadTab;
    private View leftImageView;
    private View uploadTab;
    private View multiSelectView;
    private TextView headerTips;
    private Button bottomButton;
    
    private Fragment currentFragment;
    /**
     * Entries are added in switchFragment and never removed here; the contains check there stops a
     * shown-again fragment from being added twice.
     */
    private List<OnMultiStateChangeListener> stateChangeListeners;
    private boolean downloadMode = true;
    /**
     * Public and static, so other classes read it without a reference to this activity. It
     * outlives the activity and is only reset by the setSelectMode(false) call at the end of
     * initWidgetActions.
     */
    public static boolean selectMode = false;
    /**
     * Select mode hides the back image and the multi-select entry and shows cancel; leaving it
     * does the reverse. Listeners are notified after the views change, and null entries are
     * skipped.
     */
    private void setSelectMode(boolean select) {
        selectMode = select;
        leftImageView.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        cancelView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        multiSelectView.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        if (selectMode) {
            // The count comes from static TransmissionBinder state, not from the visible fragment.
            // With 3 checked the button reads the delete label followed by "(3)"; with 0 it shows
            // the label alone.
            int checkedCount = TransmissionBinder.getCheckedCount();
            bottomButton.setText(getResources().getString(R.string.delete)
                    + (checkedCount == 0 ? "" : "(" + checkedCount + ")"));
        } else {
            bottomButton.setText(getResources().getString(R.string.cancel_all));
        }
        
        for (OnMultiStateChangeListener listener : stateChangeListeners) {
            if (listener != null) {
                listener.onSelectModeChanged(selectMode);
            }
        }
    }
    
    private void updateTabs() {
        
        downloadTab.setSelected(downloadMode);
        uploadTab.setSelected(!downloadMode);
        
        headerTips.setText(downloadMode ? R.string.downloading : R.string.uploading);
    }
    
    /**
     * For the download tab the tag is the fragment class name followed by ",true", so each mode
     * maps to exactly one fragment. The "download" argument is only set when the fragment is first
     * created. A fragment found by the tag is re-registered if the list lacks it, and the previous
     * fragment is hidden in the same transaction.
     */
    public Fragment switchFragment() {
        updateTabs();
        Bundle args = new Bundle();
        args.putBoolean("download", downloadMode);
        String backStackName = FileTransmissionFragment.class.getName() + "," + downloadMode;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(backStackName);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = new FileTransmissionFragment();
            stateChangeListeners.add((FileTransmissionFragment) fragment);
            fragment.setArguments(args);
            ft.add(R.id.transmission_fragment_container, fragment, backStackName);
        } else {
            if (!stateChangeListeners.contains(fragment)) {
                stateChangeListeners.add((FileTransmissionFragment) fragment);
            }
            ft.show(fragment);
        }
        
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        currentFragment = fragment;
        // Commits even after the activity state is saved, at the risk that the switch is not
        // restored after recreation.
        ft.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
        return fragment;
    }
    
	@Override
	protected void initData() {
	    // Must run before initWidgetActions, because setSelectMode iterates this list and
	    // switchFragment adds to it.
	    stateChangeListeners = new ArrayList<FileTransmissionActivity.OnMultiStateChangeListener>();
	}

	@Override
	protected void initView() {
	    setContentView(R.layout.activity_file_transmission);

	    leftImageView = findViewById(R.id.upload_or_download_left_imageview);
	    cancelView = findViewById(R.id.cancel);
	    downloadTab = findViewById(R.id.download_textview);
	    uploadTab = findViewById(R.id.upload_textview);
	    multiSelectView = findViewById(R.id.multi_select);
	    headerTips = (TextView) findViewById(R.id.upload_or_download_header_tips_textview);
	    bottomButton = (Button) findViewById(R.id.upload_or_download_bottom_button);
	}

	@Override
	protected void initWidgetActions() {
	    leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler disables its view while it runs and enables it again afterwards.
                v.setEnabled(false);
                finish();
                v.setEnabled(true);
            }
        });
	    cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                setSelectMode(false);
                v.setEnabled(true);
            }
        });
	    multiSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                setSelectMode(true);
                v.setEnabled(true);
            }
        });
	    downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the mode actually changes, so tapping the tab that is already
                // active starts no fragment transaction.
                if (!downloadMode) {
                    v.setEnabled(false);
                    downloadMode = true;
                    switchFragment();
                    v.setEnabled(true);
                }
            }
        });
	    uploadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadMode) {
                    v.setEnabled(false);
                    downloadMode = false;
                    switchFragment();
                    v.setEnabled(true);
                }
            }
        });
	    bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // In select mode removes every checked binder, of either tab; otherwise ("cancel
                // all") every transfer of the tab on show. A copy is walked, since a cancelled
                // binder drops itself from these lists. The shared checked list is then emptied,
                // and the label and rows are shown again.
                List<TransmissionBinder> binders = selectMode ? TransmissionBinder.getCheckedBinders()
                        : downloadMode ? FileManager.getDownloadBinders() : FileManager.getUploadBinders();
                if (binders != null) {
                    for (TransmissionBinder binder : new ArrayList<TransmissionBinder>(binders)) {
                        if (binder != null) {
                            FileManager.removeFileBinder(binder, true);
                        }
                    }
                }
                TransmissionBinder.getCheckedBinders().clear();
                setSelectMode(selectMode);
                v.setEnabled(true);
            }
        });
	    
	    // Sets the initial header and button state, then shows the download tab, because
	    // downloadMode starts true.
	    setSelectMode(false);
	    
	    switchFragment();
	}
	
	@Override
	public void onBackPressed() {
	    // The first back press only leaves select mode; the activity closes only when select mode
	    // is off.
	    if (selectMode) {
	        setSelectMode(false);
	    } else {
	        super.onBackPressed();
	    }
	}
	
}
