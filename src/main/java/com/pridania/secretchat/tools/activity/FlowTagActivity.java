/*
 * Edits a comma-separated tag string passed in the "tag" extra. The initial names become selected
 * FlowTagModels in the upper cloud, while the lower cloud is built from allTags. Tapping a lower
 * tag toggles it, tapping an upper tag deselects it, and typed text selects a matching tag or adds
 * a new one to both lists, refreshing the adapters after each change. Confirm joins the selected
 * names. If the result differs from the initial string, it is sent with collectionId through
 * APIService.updateCollection and returned as the "tag" result; otherwise the activity just
 * finishes. Scrolling the tag view hides the soft keyboard.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.common.view.ObservableScrollView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.ui.FlowTag.TagAdapter;
import com.pridania.secretchat.ui.FlowTag.TagBaseAdapter;
import com.pridania.secretchat.ui.FlowTag.TagCloudLayout;
import com.pridania.secretchat.ui.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class FlowTagActivity extends MeTalkBaseActivity {

	private TagCloudLayout selectedTagsLayout;
	private TagCloudLayout allTagsLayout;
	/**
	 * The order of this list is the order of names in the string built on confirm.
	 */
	private List<FlowTagModel> selectedTags = new ArrayList<FlowTagModel>();
	/**
	 * Starts empty; this class adds entries only when typed text matches none of the existing
	 * names.
	 */
	private List<FlowTagModel> allTags = new ArrayList<FlowTagModel>();
	ObservableScrollView tagScrollView;
	private ScrollView scrollView;
	private TagAdapter selectedAdapter;
	private TagAdapter allAdapter;
	private LinearLayout rootLayout;
	private TopView topBar;
	/**
	 * A missing extra becomes "" so that the split check in initView and the comparison on confirm
	 * never see null.
	 */
	private String initialTags;
	private String targetId;
	String collectionId="";
	
	@Override
	protected void initData() {
		initialTags = getIntent().getStringExtra("tag");
		if(initialTags == null){
			initialTags = "";
		}
		targetId = getIntent().getStringExtra("id");
		
		// Replaces the "" default; getStringExtra yields null if the extra is absent.
		collectionId = getIntent().getStringExtra("collectionId");
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_flow_tag);
		selectedTagsLayout = (TagCloudLayout) findViewById(R.id.container);
		allTagsLayout = (TagCloudLayout) findViewById(R.id.container_all);
		tagScrollView = (ObservableScrollView) findViewById(R.id.scrollview2);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		topBar = (TopView) findViewById(R.id.topbar);
		rootLayout = (LinearLayout)findViewById(R.id.layout);
		topBar.setMiddleContent(getResources().getString(R.string.edit_tag));
		topBar.setLeftImage(R.drawable.metalk_title_back);
		topBar.setRightContent(getResources().getString(R.string.confirm));
		
		String temp[];

		List<String> tagNames = new ArrayList<String>();
		// An initialTags value of "a,b" gives two selected models, a and b. Trailing empty parts
		// are dropped by split, so "a,b," also gives two.
		if(!"".equals(initialTags)){
			temp = initialTags.split(",");
			for (int i = 0; i < temp.length; i++) {
				FlowTagModel flowTagModel = new FlowTagModel();
				flowTagModel.setName(temp[i]);
				tagNames.add(temp[i]);
				flowTagModel.setSelect(true);
				selectedTags.add(flowTagModel);
			}
		}
		
		selectedAdapter = new TagAdapter(FlowTagActivity.this, 0);
		selectedTagsLayout.setAdapter(selectedAdapter);
		selectedAdapter.setTags(selectedTags);
		allAdapter = new TagAdapter(FlowTagActivity.this, 1);
		allTagsLayout.setAdapter(allAdapter);
		allAdapter.setTags(allTags);
		
	}

	@Override
	protected void initWidgetActions() {
		topBar.setOnTopViewListener(new TopViewListener(){

			@Override
			public void onRightClick(View v) {
				// With initial "a,b" and the same selection, no request is sent. A reordered
				// selection such as "b,a" differs from the initial string and is saved.
				String tag = joinTagNames(selectedTags);
				if(!tag.equals(initialTags)){
					saveTags(tag);
				}else{
					finish();
				}
			}});
		
		tagScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener(){

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //得到InputMethodManager的实例  
				View focus = FlowTagActivity.this.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			}});
		
		allAdapter.setOnTagItemClickListener(new TagBaseAdapter.TagItemClickListener(){

			@Override
			public void onTagClick(int position, int tag, FlowTagModel flowTagModel) {


				// A selected tag is deselected by removing every selected entry with the same
				// name. The loop walks backwards so a removal does not shift entries not yet
				// checked. An unselected tag gets a fresh selected copy. The flag in allTags at
				// this position is then flipped.
				if(flowTagModel.isSelect()){
					
					for (int i = selectedTags.size()-1; i >=0; i--) {
						
						if(selectedTags.get(i).getName().equals(flowTagModel.getName())){							
							selectedTags.remove(i);
						}
					}
				}else{
					FlowTagModel newTag = new FlowTagModel();
					newTag.setName(flowTagModel.getName());
					newTag.setSelect(true);
					selectedTags.add(newTag);
				}
				
				selectedAdapter.setTags(selectedTags);				
				allTags.get(position).setSelect(flowTagModel.isSelect()?false:true);
				
			}

			@Override
			public void onInputSubmit(String text) {
			}});
		
		// The typed text is matched with endsWith, and the last match wins. With allTags "ab" and
		// "cb" and input "b", "cb" is chosen. A match that is already selected changes nothing; an
		// unselected match is put into selectedTags as the same object.
		selectedTagsLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {


				Log.debug("=============>click=====>");
				String name = selectedAdapter.getInputText();
				
				if(!name.equals("")){
					
					boolean isExist = false;
					FlowTagModel tag = new FlowTagModel();
					int position = 0;
					for (int i = 0; i < allTags.size(); i++) {
						if(allTags.get(i).getName().endsWith(name)){
							tag = allTags.get(i);
							position = i;
							isExist = true;
						}
					}				
					if(isExist){
						if(!tag.isSelect()){
							allTags.get(position).setSelect(true);
							tag.setSelect(true);
							selectedTags.add(tag);

						}
					}else{
						tag = new FlowTagModel();
						tag.setName(name);
						tag.setSelect(true);
						selectedTags.add(tag);
						allTags.add(tag);
					}
					selectedAdapter.setTags(selectedTags);				
					allAdapter.setTags(allTags);
				}
			}});
		
		selectedAdapter.setOnTagItemClickListener(new TagBaseAdapter.TagItemClickListener(){

			@Override
			public void onTagClick(int offset, int tag, FlowTagModel flowTagModel) {
				// Removal from selectedTags uses the list's equality test; the select flag is then
				// cleared on every allTags entry with the same name.
				selectedTags.remove(flowTagModel);
				for (FlowTagModel tag2 : allTags) {
					if(tag2.getName().equals(flowTagModel.getName())){
						tag2.setSelect(false);
					}
				}	
				selectedAdapter.setTags(selectedTags);
				allAdapter.setTags(allTags);
			}

			// Same matching rules as a click on the selected cloud: suffix match, last match wins,
			// and a new tag is added to both lists when nothing matches.
			@Override
			public void onInputSubmit(String text) {
				FlowTagModel tag = new FlowTagModel();
				boolean isExist = false;
				int position = 0;
				for (int i = 0; i < allTags.size(); i++) {
					if(allTags.get(i).getName().endsWith(text)){
						tag = allTags.get(i);
						position = i;
						isExist = true;
					}
				}				
				if(isExist){
					if(!tag.isSelect()){
						allTags.get(position).setSelect(true);
						tag.setSelect(true);
						selectedTags.add(tag);

					}
				}else{
					tag = new FlowTagModel();
					tag.setName(text);
					tag.setSelect(true);
					selectedTags.add(tag);
					allTags.add(tag);
				}
				
				selectedAdapter.setTags(selectedTags);				
				allAdapter.setTags(allTags);
			}
		});
		
	}
	
	/**
	 * A null reply or a code other than 200 shows a toast and keeps the screen open. Success
	 * returns the joined string under "tag". A transport error finishes with RESULT_CANCELED.
	 */
	private void saveTags(final String tag){
		
		APIService.updateCollection(new Observer(){			
			public void handleUpdateResult(BaseModel model) {
				if (model == null || model.code != 200) {
					toast(model);
					return;
				}
				Intent intent=new Intent();
				intent.putExtra("tag", tag);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void onNext(Object arg0) {
				handleUpdateResult((BaseModel) arg0);
				
			}}, collectionId, tag);
		
	}
	
	/**
	 * Names a, b and c give "a,b,c". An empty list gives "", which equals the default initialTags,
	 * so clearing an empty set sends nothing.
	 */
	public String joinTagNames(List<FlowTagModel> tags){
		String allTag = "";
		for (int i = 0; i < tags.size(); i++) {

			if(i == tags.size()-1){
				allTag += tags.get(i).getName();
			}else{
				allTag += tags.get(i).getName() + ",";
			}			
		}
		
		return allTag;
	}

}
