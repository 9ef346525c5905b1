/*
 * Collects a problem report made of required text, optional contact info and optional pictures,
 * and sends it in two steps. Tapping the top bar's right button checks the text, then uploads the
 * pictures. The upload's success data becomes the "url" of a questionFeedback request, which is
 * sent with request type 2. updateView shows errors, logs out on codes 1200 or 1100, and on code 0
 * thanks the user and closes. The picture list imagePaths is shared with the grid adapter: picker
 * results add to it, and the adapter's text watcher rebuilds it.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.adapter.SelectedPicAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.MyGridView;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadEncryptFileUtil;
import netlib.net.UploadListener;
import netlib.util.ErrorCodeUtil;

public class FeedbackProblemActivity extends BaseReciveActivity{
	
	private TopBarTitleView topBar;
	EditText feedbackEdit;
	String imageUrl;
	private MyGridView imageGrid;
	SelectedPicAdapter imageAdapter;
	/**
	 * Picture paths to upload; the same list is handed back to the adapter after every change.
	 */
	List<String> imagePaths = new ArrayList<String>();
	/**
	 * Created in initView, so submitFeedback only works after the view is set up.
	 */
	private UploadEncryptFileUtil uploader;
	String statusText = "";
	EditText contactEdit;
	
	private void sendFeedback(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "questionFeedback");
		params.put("userId", clientId);
		params.put("content", feedbackEdit.getText().toString());
		params.put("url", url);
		params.put("contactInfo", contactEdit.getText().toString());
		jsonHelper = new JsonRequestHelper(this);
		// The response is parsed as Model, which updateView casts back to Model for request type
		// 2.
		jsonHelper.setRequestParams(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		// Type 2 is the tag that updateView's switch handles for this request.
		asyncTaskPool.executeHttps(asyncTask, 2);
	}
	
	protected final void submitFeedback() {
		Map<String, String> attrs = new HashMap<String, String>();
		Map<String, String> files = new HashMap<String, String>();
		attrs.put("type", "feedback");
		// Each picture gets its own key by position: two paths give image0 and image1. With no
		// pictures the upload still runs, just with no files.
		for (int i = 0; i < imagePaths.size(); i++) {
			files.put("image"+i, imagePaths.get(i));
		}
		String url = UrlBuilder.getUrl(this, 3)+"command=uploadFeedBack";
		// The text posted with the feedback is the upload's response data. An upload error sends
		// nothing and says the upload failed.
		uploader.excutefeedback(url, attrs, files, new UploadListener() {
			
			@Override
			public void updateProgress(int progress) {
			}

			@Override
			public void Fail(String string) {
				// On failure only a toast appears, and the report text stays for another try.
				Toast.makeText(FeedbackProblemActivity.this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void Success(String data) {
				sendFeedback(data);
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_report_problem);
		topBar = (TopBarTitleView) findViewById(R.id.topbar);
		imageGrid = (MyGridView) findViewById(R.id.image_grid);
		contactEdit = (EditText)findViewById(R.id.contact_edit);
		topBar.setLeftImageResource(R.drawable.arrow_left);
		topBar.setTitle(getResources().getString(R.string.feedbackproblem));
		topBar.setRightText((CharSequence) getResources().getString(R.string.completed));
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		feedbackEdit.requestFocus();
		uploader = new UploadEncryptFileUtil(this);
		
		// The keyboard opens with the screen, since the feedback box already has focus.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		imageAdapter = new SelectedPicAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		imageAdapter.setImages(imagePaths);
	}
	
	@Override
	protected void initWidgetActions() {
		topBar.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden only if some view holds focus.
				View view = getCurrentFocus();
			    if (view != null) { 
			        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				} 
				// Text that is empty or only whitespace stops the send; contact info is not
				// checked.
				if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
					Toast.makeText(FeedbackProblemActivity.this, R.string.null_feedbackproblemText, Toast.LENGTH_SHORT).show();
					return;
				}
				submitFeedback();
				
			}
		});
		
		imageAdapter.setTextWatcher(new TextWatcher() {
			
			// The adapter reports its current paths as one comma-joined string, and the list is
			// rebuilt from that. An empty string (the last picture taken off) leaves it empty.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept as the last string the adapter reported.
				statusText = s.toString();
				imagePaths.clear();
				String[] ims = "".equals(statusText) ? new String[0] : statusText.split(",");
				if (null != ims) {
					for(String im:ims){
						imagePaths.add(im);
					}
					imageAdapter.setImages(imagePaths);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; the chosen paths are appended after the
		// ones already listed.
		if (resultCode == RESULT_OK&&requestCode==1) {
			ArrayList<String> images = data.getStringArrayListExtra("data");
			imagePaths.addAll(images);
            imageAdapter.setImages(imagePaths);
		}
	}
	
	@Override
	protected void updateView(Object result, int type) {
		super.updateView(result, type);
		if (result instanceof ErrorModel) {
			Toast.makeText(FeedbackProblemActivity.this, ErrorCodeUtil.convertErrorCode(FeedbackProblemActivity.this, ((ErrorModel)result).getErrorCode()), Toast.LENGTH_SHORT).show();
		} else {
			BaseModel model = (BaseModel) result;
			// These two codes log the user out and clear queued tasks, whatever the request type.
			if (model.getCode() == 1200||
					model.getCode() == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(this, clientId, sAllActivities);
			}else{
				switch (type) {
				case 2:
					// Only code 0 closes the screen; any other code leaves it open with no
					// message.
					if (((Model) result).getCode() == 0) {
						Toast.makeText(this, getResources().getString(R.string.feedback), Toast.LENGTH_LONG).show();
						finish();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
