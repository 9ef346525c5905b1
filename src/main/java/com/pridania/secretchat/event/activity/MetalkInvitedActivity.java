/*
 * Shows the friends chosen for an invitation, lets the user add more through the contact picker or
 * remove some, and returns the final list to the caller. The starting list and a mode come from
 * the launching intent, and an empty list or mode 3 opens the picker at once under request code 1.
 * A picker result is sorted by first pinyin letter on a worker thread and swapped into friends on
 * the UI thread. Removal works either through multi-select mode 2, where taps build
 * selectedPositions and the delete bar removes them, or through a long-press delete dialog. finish
 * always hands the current friends back as "invitelist".
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.dialog.BaseCenterDialog;
import com.pridania.secretchat.common.view.title.SimpleTopViewListener;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetalkInvitedActivity extends MeTalkScreenLockActivity{


	@BindView(R.id.chatting_group_member_recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.chatting_group_member_topview)
	TopView mTopView;

	RecyclerView.Adapter adapter;
	MetalkSearchView searchView;
	BaseCenterDialog dialog;
	//存放首字母对应的好友
	final Map<String, FriendInfoModel> letterToModel = new HashMap<String, FriendInfoModel>();
	/**
	 * Backing list of the adapter and the list returned by finish; initData may replace it with
	 * the extras list, while later updates change its contents in place.
	 */
	List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();

	private MeTalkSideBar sideBar;
	private LinearLayout deleteLayout;
	private TextView deleteView;
	private TextView cancelView;
	/**
	 * Adapter positions ticked in mode 2; any removal from friends must shift or clear these so
	 * they keep pointing at the same rows.
	 */
	private List<Integer> selectedPositions = new ArrayList<>();

	private GoogleApiClient client;
	private int mode = 1;//1正常模式，2多选模式


	/**
	 * Maps a first letter to the row of the first friend with that letter, rebuilt after each
	 * picker result and read by the side bar listener.
	 */
	private Map<String, Integer> sectionIndex = new HashMap<String, Integer>();
	private List<String> sections = new ArrayList<String>();

	/**
	 * Built afresh for both the start and end calls in onStart and onStop, which describe the same
	 * page.
	 */
	public Action getIndexAction() {
		Thing indexable = new Thing.Builder()
				.setName("MetalkInvited Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();

		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(indexable)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	/**
	 * Any finish, including the top-left click, reports RESULT_OK with the current list, so the
	 * caller gets edits even when nothing was added.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("invitelist", (Serializable) friends);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// A missing "createlist" extra gives null, which is replaced by an empty list just
			// below so later code can skip null checks.
			friends = (List<FriendInfoModel>) bundle.getSerializable("createlist");
			mode = getIntent().getIntExtra("type",1);
			if(friends == null){
				friends = new ArrayList<FriendInfoModel>();
			}
			// With nothing to show yet, or in mode 3, the picker is opened straight away and given
			// the current list; its result returns through onActivityResult with request code 1.
			if(friends.size() == 0 || mode == 3){
				Intent intent = new Intent(this, MetalkSeleContactActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("addtotallist", (Serializable) friends);
				intent.putExtras(bundle1);
				this.startActivityForResult(intent, 1);
			}
		}

	}

	@Override
	protected void initView() {
		super.initView();
		this.setContentView(R.layout.metalk_activity_invite);
		mTopView.setMiddleContent(getString(R.string.participants));
		mTopView.setLeftImage(R.drawable.metalk_back_selector);
		deleteLayout = (LinearLayout)findViewById(R.id.rl_invite_delete);
		deleteView = (TextView)findViewById(R.id.tv_invite_delete);
		cancelView = (TextView)findViewById(R.id.tv_invite_cancel);
		sideBar = (MeTalkSideBar) findViewById(R.id.side_bar);
		sideBar.setVisibility(View.GONE);
		mTopView.setRightImage(R.drawable.metalk_more_caozuo_select);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		searchView = new MetalkSearchView(this);
		mRecyclerView.setAdapter(adapter = new MemberAdapter());
		// Mode 2 passed in the intent starts the screen in multi-select, so the delete bar must be
		// visible from the start.
		if(mode == 2){
			deleteLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();

		mTopView.setOnTopViewListener(new SimpleTopViewListener(){
			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				List<ItemModel> list = new ArrayList<ItemModel>();
				list.add(new ItemModel(getResources().getString(R.string.add_participant),0,0));
				list.add(new ItemModel(getResources().getString(R.string.remove_participant),0,1));
				BaseBottomDialog dialog = new BaseBottomDialog(MetalkInvitedActivity.this, R.style.my_dialog,list);
				dialog.show();
				dialog.setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {
					@Override
					public void onItemClick3(View view, int position) {
						// Item 0 opens the picker with the current list; item 1 enters
						// multi-select, and the redraw shows the tick view on every row.
						if(position == 0){
							Intent intent = new Intent(MetalkInvitedActivity.this, MetalkSeleContactActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("addtotallist", (Serializable) friends);
							intent.putExtras(bundle);
							MetalkInvitedActivity.this.startActivityForResult(intent, 1);
						}else if(position == 1){
							mode = 2;
							adapter.notifyDataSetChanged();
							deleteLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}
			@Override
			public void onLeftClick(View v) {
				MetalkInvitedActivity.this.finish();
			}
		});

		sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {

			private String lastLetter;

			@Override
			public void onSelectIndexItem(String letter) {
				// 开始字母变化
				if (TextUtils.equals(lastLetter, letter)) return;

				// Repeated reports of the same letter return early above, so the list scrolls only
				// when the touched letter changes.
				lastLetter = letter;


				int position = sectionIndex == null ? 0 : sectionIndex.get(lastLetter);
				// 判断有索引，则直接滑动显示
				if (position >= 0) {
					mRecyclerView.scrollToPosition(position);
				}
			}
		});


		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Mode is reset before the removals, but the rows only redraw by the notify at the
				// end, after friends has shrunk.
				mode = 1;
				adapter.notifyDataSetChanged();
				deleteLayout.setVisibility(View.GONE);
				// 倒序删除，避免位置错乱
				Collections.sort(selectedPositions);
				Collections.reverse(selectedPositions);
				for(int i=0;i<selectedPositions.size();i++){
					int positon = selectedPositions.get(i);
					LogUtil.e("=======positon----->"+positon);
					// positon is an int, so this calls List.remove(int) and removes by index
					// rather than by value.
					friends.remove(positon);
				}
				selectedPositions.clear();

				adapter.notifyDataSetChanged();
			}
		});


		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = 1;
				// Cancel only drops the ticks and leaves friends unchanged.
				selectedPositions.clear();
				adapter.notifyDataSetChanged();
				deleteLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or another request code leaves the list as it is.
		if(requestCode == 1 && resultCode == RESULT_OK){
			// Pinyin lookup and sorting run off the UI thread and fill only local temp
			// collections; the shared fields are touched later on the UI thread.
			ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					Bundle bundle = data.getExtras();
					final List<FriendInfoModel> temp = new ArrayList<FriendInfoModel>();
					final Map<String, Integer> tempSectionIndex = new HashMap<String, Integer>();
					final ArrayList<String> tempSections = new ArrayList<String>();
					if(bundle != null){
						// Key order of the map does not matter because the collected friends are
						// sorted right after.
						Map<String,FriendInfoModel> tempInvitelist = (Map<String, FriendInfoModel>) bundle.getSerializable("addinvitelist");
						if(tempInvitelist != null && !tempInvitelist.isEmpty()){
							Set<String> keys = tempInvitelist.keySet();
							Iterator<String> it = keys.iterator();
							while (it.hasNext()){
								String key = it.next();
								FriendInfoModel friendInfoModel = tempInvitelist.get(key);

								if (friendInfoModel != null) {
									// The first pinyin letter of the nick name becomes the sort
									// and section key for each friend.
									friendInfoModel.setPyFirst(PinyinUtil.getInstance().getFirstChar(friendInfoModel.getNickName()));
								}

								temp.add(friendInfoModel);
							}
							// Equal or both-empty keys tie; a key equal to myUserId goes first,
							// "#" goes last, an empty key goes before any other key, and other
							// keys compare by first char, so "A" against "C" gives 'A' - 'C' = -2
							// and A sorts first.
							Collections.sort(temp, new Comparator<FriendInfoModel>() {
								@Override
								public int compare(FriendInfoModel lhs, FriendInfoModel rhs) {
									int i = -1;
									if (android.text.TextUtils.equals(lhs.getPyFirst(), rhs.getPyFirst())
											|| (android.text.TextUtils.isEmpty(lhs.getPyFirst()) && android.text.TextUtils.isEmpty(rhs.getPyFirst())))
										i = 0;
									else if (myUserId.equals(lhs.getPyFirst()))
										i = -1;
									else if (myUserId.equals(rhs.getPyFirst()))
										i = 1;
									else if ("#".equals(rhs.getPyFirst()))
										i = -1;
									else if ("#".equals(lhs.getPyFirst()))
										i = 1;
									else if (android.text.TextUtils.isEmpty(lhs.getPyFirst()))
										i = -1;
									else if (android.text.TextUtils.isEmpty(rhs.getPyFirst())) {
										i = 1;
									} else {
										i = lhs.getPyFirst().charAt(0) - rhs.getPyFirst().charAt(0);
									}
									return i;
								}

							});
							tempSections.clear();
							tempSectionIndex.clear();
							// The "↑" section always points at row 0, ahead of the letter
							// sections.
							tempSections.add("↑");
							tempSectionIndex.put("↑", 0);
							// Only the first row of each key is recorded: sorted keys [A, A, C]
							// give sections [↑, A, C] and index {↑: 0, A: 0, C: 2}.
							for (int i = 0; i < temp.size(); i++) {
								if (!tempSectionIndex.containsKey(temp.get(i).getPyFirst())) {
									String na = temp.get(i).getPyFirst();
									tempSections.add(na);
									tempSectionIndex.put(na, i);
								}
							}
							
						}
					}

					// The swap happens even when the result bundle or map was empty, in which case
					// friends ends up empty.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Old selections refer to the old order, so they are dropped before
							// the new rows arrive.
							selectedPositions.clear();
							if(friends == null){
								friends = temp;
							}else{
								// Contents are replaced in place, so the adapter, which reads
								// friends directly, sees the new rows.
								friends.clear();
								friends.addAll(temp);
							}

							if(sectionIndex == null){
								sectionIndex = tempSectionIndex;
							}else{
								sectionIndex.clear();
								sectionIndex.putAll(tempSectionIndex);
							}
							if (sections == null) {
								sections = tempSections;
							} else {
								sections.clear();
								sections.addAll(tempSections);
							}
							// The side bar stays hidden here even though sections have just been
							// rebuilt.
							sideBar.setVisibility(View.GONE);
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}

						}
					});




				}
			});


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexAction());
		client.disconnect();
		// Dismissing here keeps the long-press dialog from outliving the visible activity.
		if(dialog != null){
			dialog.dismiss();
		}
	}

	/**
	 * Base row holder that gives every row a long-press dialog whose only item deletes that row
	 * from friends.
	 */
	abstract class MemberHolder extends RecyclerView.ViewHolder {

		public MemberHolder(View itemView) {
			super(itemView);
		}


		/**
		 * A new long-press listener is attached on every bind. A new dialog is created on each long
		 * press, so it acts on the row that was pressed.
		 */
		public void bind(int position, FriendInfoModel model) {
			itemView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The pressed row is disabled while the dialog is built and shown, then
					// enabled again before returning.
					v.setEnabled(false);
					if(dialog != null){
						dialog.dismiss();
					}
					// Any earlier dialog is dismissed before being replaced, so only one is open,
					// and keeping it in the field lets onStop dismiss it.
					dialog = new BaseCenterDialog(MetalkInvitedActivity.this,R.style.my_dialog,new ItemModel[]{new ItemModel(R.string.delete,0,0)},new BaseCenterDialog.OnItemClickListener() {
						@Override
						public void onItemClick4(View view, int position) {
							view.setEnabled(false);
							deleteMember();
							view.setEnabled(true);
						}
					});
					dialog.show();
					v.setEnabled(true);
					return true;
				}
				//删除
				private void deleteMember() {
					// The row is looked up when delete is tapped, not when the holder was bound,
					// so earlier removals do not point it at the wrong friend.
					int position = getAdapterPosition();
					FriendInfoModel model = friends.remove(position);
					adapter.notifyItemRemoved(position);
					// Removes by value through Integer.valueOf; passing the int would call
					// remove(int) and drop an entry by index.
					selectedPositions.remove(Integer.valueOf(position));
					// Selections after the removed row move up one: with [2, 5] selected and row 3
					// deleted, the list becomes [2, 4].
					for (int i = 0; i < selectedPositions.size(); i++) {
						if (selectedPositions.get(i) > position) {
							selectedPositions.set(i, selectedPositions.get(i) - 1);
						}
					}
					// If the removed friend was the one stored for its letter, the first remaining
					// friend with that letter takes its place.
					String rl = model.PyFirst;
					final FriendInfoModel friend = letterToModel.get(rl);
					if (friend != null && friend == model) {
						letterToModel.remove(rl);
						for (int i = 0; i < friends.size(); i++) {
							FriendInfoModel friendEntity = friends.get(i);
							if (TextUtils.equals(rl, friendEntity.PyFirst)) {
								letterToModel.put(rl, friendEntity);
								break;
							}
						}

						// The row now at the removed position is redrawn, as long as any rows
						// remain.
						if (!friends.isEmpty()) {
							adapter.notifyItemChanged(position);
						}

					}


				}
			});
		}
	}

	/**
	 * Adapter over friends; as a SectionIndexer it maps positions to lower-case first-letter char
	 * codes, and getSections returns null.
	 */
	private class MemberAdapter extends RecyclerView.Adapter implements SectionIndexer{


		private FriendInfoModel getModel(int position) {
			// Returns null only when friends is null; an index outside the list still throws.
			return friends == null ? null : friends.get(position);
		}

		public MemberHolder createHolder(ViewGroup parent, int viewType) {
			// Every row uses the same layout and holder, so viewType is ignored.
			return new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatting_group_member, parent, false));
		}

		public void bindHolder(MemberHolder holder, int position) {
			final FriendInfoModel model = friends.get(position);
			holder.bind(position, model);
		}

		@Override
		public int getItemCount() {
			return (friends == null ? 0 : friends.size());
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {

			try {
				for (int i = 0; i < getItemCount(); i++) {
					// sectionIndex is compared with a char, so it is a char code: 97 ('a') matches
					// the first friend whose key starts with A or a.
					if (friends.get(i).getPyFirst().toLowerCase().toLowerCase().charAt(0) == sectionIndex) {
						return i;
					}
				}
			} catch (Exception e) {
				// A friend with a null or empty key throws here, and the lookup then reports no
				// match as -1.
				return -1;
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			FriendInfoModel model = getModel(position);
			if (model != null) {
				try {
					// Gives the lower-case first char as an int, so a key of "B" gives 98; a
					// missing model or an unusable key gives '#'.
					return model.getPyFirst().toLowerCase().toLowerCase().charAt(0);
				} catch (Exception e) {
					return '#';
				}
			}
			return '#';
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((MemberHolder)holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		/**
		 * Row holder that draws a friend's avatar, nick name and duty, and in mode 2 shows a tick
		 * view that taps toggle.
		 */
		private final class MemberViewHolder extends MemberHolder {
			private final TextView nameView;
			private final TextView occupationView;
			private final TextView letterView;
			private final ImageView avatarView;
			private final View selectedView;

			public MemberViewHolder(View itemView) {
				super(itemView);
				letterView = (TextView) itemView.findViewById(R.id.chatting_group_member_letter_textview);
				avatarView = (ImageView) itemView.findViewById(R.id.chatting_group_member_avatar_imageview);
				nameView = (TextView) itemView.findViewById(R.id.chatting_group_member_name_textview);
				occupationView = (TextView) itemView.findViewById(R.id.chatting_group_member_occupation_textview);
				selectedView = itemView.findViewById(R.id.multiple_contacts_selected_view);
			}

			@Override
			public void bind(final int position, FriendInfoModel model) {
				// The base bind attaches the long-press delete dialog before the click and view
				// setup below.
				super.bind(position, model);
				if(mode == 2){
					selectedView.setVisibility(View.VISIBLE);
				}else{
					selectedView.setVisibility(View.GONE);
				}
				// The tick state comes from selectedPositions, so a recycled holder shows the
				// right state for its new row.
				selectedView.setSelected(selectedPositions.contains(position));

				// The holder's current adapter position is read on each tap, so removals without
				// a new bind do not record an old position.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final int position = getAdapterPosition();
						if(position == RecyclerView.NO_POSITION){
							return;
						}
						if(selectedView.isSelected()){
							selectedView.setSelected(false);
							if(selectedPositions.contains(position)){
								// Removed as an Integer object so List.remove(Object) drops that
								// value instead of the entry at that index.
								Integer value = Integer.valueOf(position);
								selectedPositions.remove(value);
							}
						}else{
							selectedView.setSelected(true);
							if(!selectedPositions.contains(position)){
								selectedPositions.add(position);
							}
						}
					}
				});

				// The letter header is always hidden in this list.
				letterView.setVisibility(View.GONE);
				// The default user icon is the fallback image for the friend's icon.
				SimpleImageLoader.loadImage(model.icon, avatarView, R.drawable.dy_defaut_user_icon);
				nameView.setText(model.getNickName());
				occupationView.setText(model.duty);
			}
		}



	}


}
