/*
 * Shows the user's saved collection entries in a RecyclerView, one card per CollectionDetailModel,
 * and lets each card be forwarded to a chat or deleted on the server. Callers fill the list
 * through updateItems. Each CollectionHolder binds text, thumbnail and deleted state from its
 * model and wires the card's delete button and popup menu. A touch or a menu tap records the
 * card's adapter position in selectedPosition, which updateSelectedTag later uses to change that
 * card's tag. A confirmed delete removes the entry from the same items list that getItemCount
 * reads.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.beans.tools.CollectionModel.CollectionDetailModel;
import com.pridania.secretchat.chat.activity.MeTalkForwardActivity;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.service.beans.SharedMsgBean;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;
import com.pridania.secretchat.ui.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The list this adapter owns. updateItems adds to it, and a confirmed delete removes from it.
	 */
	private List<CollectionDetailModel> items = new ArrayList<CollectionDetailModel>();
	/**
	 * Adapter position of the card last touched or whose menu was opened. It is -1 until then, and
	 * updateSelectedTag does nothing while it is -1 or out of range.
	 */
	private int selectedPosition = -1;
	private Context context;

	public CollectionAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public CollectionDetailModel getItem(int position) {
		// A position past the end gives null instead of an exception.
		if (items != null && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	/**
	 * Rewrites the tag of the card recorded in selectedPosition and rebinds the whole list, so the
	 * tag line shows the new value.
	 */
	public void updateSelectedTag(String tag) {
		if (selectedPosition > -1&& selectedPosition < getItemCount()) {
			CollectionDetailModel model = items.get(selectedPosition);
			model.tag = tag;
			items.set(selectedPosition, model);
			notifyDataSetChanged();
		}
	}

	/**
	 * With clearPrevious false, the new entries are appended after the current ones, as when a
	 * next page loads. With true, they replace the list. A null list changes nothing and sends no
	 * notify.
	 */
	public void updateItems(List<CollectionDetailModel> newItems, boolean clearPrevious) {
		if (items == null || newItems == null) {
			return;
		}
		if (clearPrevious) {
			items.clear();
		}
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder == null) return;
		
		if (holder instanceof CollectionHolder) {
			CollectionHolder collectionHolder = (CollectionHolder)holder;
			collectionHolder.bind(items.get(position));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
			List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.metalk_dynamic_collection_listview,parent, false);
		return new CollectionHolder(view);
	}

	class CollectionHolder extends RecyclerView.ViewHolder {
		TextView titleText, sourceText, tagText;
		ImageView thumbnail;
		View menuButton;
		
		View deleteContainer, deleteButton, contentView;
		
		public CollectionHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.tv_collection_title);
			sourceText = (TextView) itemView.findViewById(R.id.tv_collection_source);
			tagText = (TextView) itemView.findViewById(R.id.item_collection_tag);
			thumbnail = (ImageView) itemView.findViewById(R.id.collection_item_image);
			menuButton = itemView.findViewById(R.id.collection_item_menu);
			deleteContainer = itemView.findViewById(R.id.collection_delete_container);
			deleteButton = itemView.findViewById(R.id.collection_button_delete);
			contentView = itemView.findViewById(R.id.collection_content);
			// Records the position on ACTION_DOWN, before any click, so that updateSelectedTag
			// knows which card was acted on. Returning false lets the touch go on to the card's
			// click handling.
			itemView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						selectedPosition = getAdapterPosition();
					}
					return false;
				}
			});
		}
		
		public void bind(final CollectionDetailModel model) {
			if (model != null) {
				// Type 1 is labelled with the discover string, and every other type with the
				// meTime string, inside the the_update_from text.
				sourceText.setText(context.getResources().getString(R.string.the_update_from,context.getResources()
						.getString(model.type == 1?R.string.discover:R.string.meTime)));
				tagText.setText(model.tag);
				// The subject is preferred as the title, and the content is used only when the
				// subject is empty.
				if(!TextUtils.isEmpty(model.subject)){
					titleText.setText(model.subject);
				}else if(!TextUtils.isEmpty(model.content)){
					titleText.setText(model.content);
				}
				
				// An entry with isDel == 1 shows only the delete container and hides the normal
				// content. Any other value shows the content.
				deleteContainer.setVisibility(model.isDel == 1?View.VISIBLE:View.GONE);
				contentView.setVisibility(model.isDel == 1?View.GONE:View.VISIBLE);
				
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						APIService.delCollection(new Observer<BaseModel>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable error) {
							}

							@Override
							public void onNext(BaseModel baseModel) {
								handleResult(baseModel);
							}

							public void handleResult(BaseModel baseModel) {
								// Code 200 counts as success. The entry is found again with
								// indexOf rather than the bound position, because earlier removals
								// may have shifted it. If it is already gone, nothing is removed.
								if (baseModel != null && baseModel.code == 200) {
									int deletedPosition = items.indexOf(model);
									if (deletedPosition > -1) {
										items.remove(deletedPosition);
										notifyItemRemoved(deletedPosition);
									}
								}else {
									// A non-200 reply shows the message ErrorCodeUtil maps for its
									// code. No reply at all shows the connection-failure text.
									if (baseModel != null) {
										Toast.makeText(context, ErrorCodeUtil.getErrorMsg(baseModel.code,baseModel.msg,context), Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(context,R.string.conect_fail, Toast.LENGTH_SHORT).show();
									}	
								}
							}
						}, model.collectionId, Integer.toString(model.type));
					}
				});
				
				if (TextUtils.isEmpty(model.iconUrl)) {
					thumbnail.setVisibility(ImageView.GONE);
				}else {
					thumbnail.setVisibility(ImageView.VISIBLE);
					// iconUrl may hold several comma-separated URLs, and only the first is loaded.
					// For "a.jpg,b.jpg" the first is "a.jpg". For "," the split returns an empty
					// array, so the thumbnail is hidden.
					if(model.iconUrl.contains(",")){
						String [] icons =  model.iconUrl.split(",");
						if(icons.length > 0){
							SimpleImageLoader.loadImage(icons[0], thumbnail, R.drawable.dynamic_default_pic);
						}else{
							thumbnail.setVisibility(ImageView.GONE);
						}
					}else{
						SimpleImageLoader.loadImage(model.iconUrl, thumbnail, R.drawable.dynamic_default_pic);
					}
					
				}
			}
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opening the menu also records this card's position for updateSelectedTag.
					selectedPosition = getAdapterPosition();
					// This local list shadows the adapter's items field. That is why the delete
					// branch below has to write CollectionAdapter.this.items.
					List<ItemModel> items = new ArrayList<ItemModel>();
					items.add(new ItemModel(R.string.forward,R.drawable.ic_forward_white,1));
					items.add(new ItemModel(R.string.delete,R.drawable.ic_delete_white,2));
					ItemPopupMenu popupMenu=new ItemPopupMenu(context, items);
					
					popupMenu.setMainPopupWindowInterface(new MainPopupWindowInterface() {

						@Override
						public void onClick(int position) {

							Log.a("setMainPopupWindowInterface, position:"+position+", model:"+model);
							switch(position) {
								case 1:
								if (model != null) {
									Intent intent = new Intent(context,MeTalkForwardActivity.class);
									SharedBodyBean bodyBean;
									// Type 1 entries keep an ExploreItemModel as JSON in content,
									// which supplies the web URL and user id. Other types forward
									// empty strings for both.
									if(model.type == 1){
										ExploreItemModel exploreItemModel = new Gson().fromJson(model.content, ExploreItemModel.class);
										// The icon is cut at the first comma, so "a.jpg,b.jpg"
										// forwards "a.jpg".
										bodyBean = new SharedBodyBean(model.type,model.collectionId, !TextUtils.isEmpty(model.iconUrl) && model.iconUrl.contains(",")?model.iconUrl.substring(0,model.iconUrl.indexOf(",")):model.iconUrl, model.subject, model.author, exploreItemModel.webUrl, exploreItemModel.userId);
									}else{
										bodyBean = new SharedBodyBean(model.type,model.collectionId, !TextUtils.isEmpty(model.iconUrl) && model.iconUrl.contains(",")?model.iconUrl.substring(0,model.iconUrl.indexOf(",")):model.iconUrl, model.subject, model.author, "", "");
									}

									SharedMsgBean sharedMsgBean  = new SharedMsgBean(bodyBean);
									List<SharedMsgBean> temp = new ArrayList<SharedMsgBean>();
									temp.add(sharedMsgBean);
									// The forward screen receives the message as a one-element
									// list under "baseMsgBeans". ArrayList is Serializable, so the
									// cast holds.
									intent.putExtra("baseMsgBeans", (Serializable) temp);
									context.startActivity(intent);
								}
								
								break;

								case 2:
								if (model != null) {
									// Sends the same delete request as the card's delete button
									// and handles the reply the same way.
									APIService.delCollection(new Observer<BaseModel>() {
										@Override
										public void onCompleted() {
										}

										@Override
										public void onError(Throwable error) {
										}

										@Override
										public void onNext(BaseModel baseModel) {
											handleResult(baseModel);
										}

										public void handleResult(BaseModel baseModel) {
											if (baseModel != null && baseModel.code == 200) {
												int deletedPosition = CollectionAdapter.this.items.indexOf(model);
												if (deletedPosition > -1) {
													CollectionAdapter.this.items.remove(deletedPosition);
													notifyItemRemoved(deletedPosition);
												}
											}else {
												if (baseModel != null) {
													Toast.makeText(context, ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg,context), Toast.LENGTH_SHORT).show();
												}else {
													Toast.makeText(context,R.string.conect_fail, Toast.LENGTH_SHORT).show();
												}
											}
										}
									}, model.collectionId, Integer.toString(model.type));
								}
								break;
							}
						}
					});
					popupMenu.showAt(menuButton);
				}
			});
		}
	}
}
