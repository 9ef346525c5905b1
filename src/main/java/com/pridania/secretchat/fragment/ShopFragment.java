/*
 * Shows the store screen: one network fetch fills shopItems with up to four sections, and a
 * vertical RecyclerView renders them as a navigation strip for type 0 and a titled three-column
 * grid for every other type. loadShopList runs from initView, and again from updateSkin while the
 * list is still empty. handleShopList rebuilds shopItems and notifies the outer adapter. Each
 * section holder builds a fresh inner adapter on every bind and picks face, skin or account cells
 * by the section's shopType; the account cells nest two further lists. Taps open web, list, detail
 * or purchase screens, and the fragment is a skin observer from initWidgetActions until
 * onDestroyView.
 */
package com.pridania.secretchat.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.shop.ShopConst;
import com.pridania.secretchat.beans.shop.bean.AllSuperUserIdBean;
import com.pridania.secretchat.beans.shop.bean.CommonWareBean;
import com.pridania.secretchat.beans.shop.bean.SuperUserIdBean;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;
import com.pridania.secretchat.beans.shop.bean.UserIdsBean;
import com.pridania.secretchat.beans.shop.bean.WareBean;
import com.pridania.secretchat.beans.shop.mask.MaskShopWareBean;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.ShopListRespBean;
import com.pridania.secretchat.common.activity.WebViewJsActivity;
import com.pridania.secretchat.common.holder.BaseRecyclerHolder;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.PriceHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.pridania.secretchat.shop.MySkinCompatManager;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;
import com.pridania.secretchat.shop.activity.ShopAccountDetailActivity;
import com.pridania.secretchat.shop.activity.ShopBuyRecordActivity;
import com.pridania.secretchat.shop.activity.ShopGoodAccountActivity;
import com.pridania.secretchat.shop.activity.ShopMultipleActivity;
import com.pridania.secretchat.shop.activity.ShopMultipleDetailActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 
 * Description 商店主页Fragment
 */
public class ShopFragment extends MeTalkBaseFragment implements ShopConst, SkinObserver {

	private TopView topView;
	private RecyclerView recyclerView;
	/**
	 * Outer adapter over shopItems, kept so handleShopList and updateSkin can notify it; it stays
	 * null until initView has run, which is why both callers check it.
	 */
	private RecyclerView.Adapter adapter;

	/**
	 * Rows of the outer list in display order; shopType on each entry is the outer view type,
	 * where 0 is the navigation strip and any other value is a section grid.
	 */
	private final List<CommonWareBean> shopItems = new ArrayList<>();

	/**
	 * Country code and phone number joined by a space and read once in initView; a "+86" anywhere
	 * in it switches account prices to bean.price instead of bean.priceDollar.
	 */
	private String accountLabel;
	
	/**
	 * Colours and resizes everything from the first space to the end, so for "Skins  3/10" the
	 * part "  3/10" gets the option colour at sp_14. If the title itself contains a space, styling
	 * starts at that earlier space.
	 */
	private Spannable styleTextSuffix(String textStr){
		Spannable span = new SpannableString(textStr);
		if (!TextUtils.isEmpty(textStr)) {
			span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.chattingShopOptionTextColor)),
					textStr.indexOf(" "), textStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan((int)mContext.getResources().getDimension(R.dimen.sp_14)), textStr.indexOf(" "),
					textStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * Shows the host activity's dialog only when mContext is a MeTalkBaseActivity, and dismisses
	 * it on both completion and error, so the dialog cannot stay up after a failed request.
	 */
	private void loadShopList() {
		if (mContext instanceof MeTalkBaseActivity) {
			((MeTalkBaseActivity) mContext).showDialog();
		}
		ShopService.getList(new Observer<ShopListRespBean>() {
			@Override
			public void onCompleted() {
				if (mContext instanceof MeTalkBaseActivity) {
					((MeTalkBaseActivity) mContext).dismissDialog();
				}
			}

			@Override
			public void onError(Throwable throwable) {
				if (mContext instanceof MeTalkBaseActivity) {
					((MeTalkBaseActivity) mContext).dismissDialog();
				}
			}

			@Override
			public void onNext(ShopListRespBean shopListRespBean) {
				// Success, business errors and a null body are all handled in handleShopList;
				// onError only closes the dialog and shows nothing to the user.
				handleShopList(shopListRespBean);
			}
		});
	}

	/**
	 * A null body shows the connection-failure toast. A code other than 200 shows the mapped error
	 * message and leaves shopItems and the adapter unchanged.
	 */
	private void handleShopList(ShopListRespBean bean) {
		if (null != bean) {
			if (200 == bean.code) {
				// Cleared only on success, so a failed reload keeps the previous rows on screen.
				shopItems.clear();
				{
					// Sections are appended in a fixed order (ware1 as type 0, skin as 1, emoji as
					// 2, superUserId as 3), and a missing or empty section is simply skipped, so
					// list positions shift when earlier sections are absent.
					List<WareBean> data = bean.ware1;
					if (null != data && !data.isEmpty()) {
						shopItems.add(new CommonWareBean(0, "ware1", data));
					}
				}
				{
					CommonWareBean hint = bean.skin;
					if (null != hint) {
						// setShopType is used as a builder here: its result is what gets added,
						// and it also tags the server-supplied bean itself with the view type.
						shopItems.add(hint.setShopType(1));
					}
				}
				{
					CommonWareBean hint = bean.emoji;
					if (null != hint) {
						shopItems.add(hint.setShopType(2));
					}
				}

				{
					final SuperUserIdBean superUserId = bean.superUserId;
					if (null != superUserId) {
						// The super-ID section holds a single MaskShopWareBean that wraps the
						// whole SuperUserIdBean, so the inner grid for type 3 has exactly one
						// cell, and that cell lays out all account groups. countBuy is taken from
						// isBuy.
						shopItems.add(new CommonWareBean(3, superUserId.className, new ArrayList<WareBean>() {{
							add(new MaskShopWareBean(superUserId));
						}}).setCountBuy(superUserId.isBuy));
					}
				}

				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
			} else {
				// ErrorCodeUtil turns the server code and message into display text using
				// mContext.
				Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(bean.code, bean.msg, mContext), Toast.LENGTH_SHORT).show();
			}
		} else {
			toast(R.string.conect_fail);
		}
	}


	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.metalk_fragment_shop, container, false);
	}

	@Override
	protected void initView(View view) {
		topView = (TopView) view.findViewById(R.id.shop_topview);
		recyclerView = (RecyclerView) view.findViewById(R.id.shop_display_recyclerview);

		topView.setMiddleContent(getResources().getString(R.string.store));
		topView.setRightImage(R.mipmap.shop_buy_record_icon);


		// The outer list is a plain vertical list; each section row sets up its own
		// GridLayoutManager.
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setAdapter(adapter = new RecyclerView.Adapter() {
			@Override
			public int getItemCount() {
				return shopItems.size();
			}

			@Override
			public int getItemViewType(int position) {
				// The view type comes straight from shopType, so only 0 gets the navigation layout
				// and any other value, including values not listed here, falls through to
				// ShopSectionHolder.
				return shopItems.get(position).shopType;
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				if (holder instanceof BaseRecyclerHolder) {
					((BaseRecyclerHolder) holder).bind(position, shopItems.get(position));
				}
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				BaseRecyclerHolder holder;
				switch (viewType) {
				case 0:
					holder = new NavigationHolder(LayoutInflater.from(mContext).inflate
							(R.layout.include_shop_navigation, parent, false));
					break;
				default:
					holder = new ShopSectionHolder(LayoutInflater.from(mContext).inflate
							(R.layout.item_shop_recyclerview, parent, false));
					break;
				}
				return holder;
			}
		});
		// Read before loadShopList so the label is ready when account prices are bound; it is not
		// refreshed if the preferences change later.
		accountLabel = SharedPrefsHelper.getValue("countryCode", "") + " " +
				SharedPrefsHelper.getValue("cellphone", "");
		loadShopList();
	}

	@Override
	protected void initWidgetActions() {
		topView.setOnTopViewListener(new TopView.OnTopViewListener() {
			@Override
			public void onLeftClick(View view) {

			}

			@Override
			public boolean onLeftLongClick(View view) {
				return false;
			}

			@Override
			public void onMiddleClick(View view) {

			}

			@Override
			public boolean onMiddleLongClick(View view) {
				return false;
			}

			@Override
			public void onRightClick(View view) {
				// Only the right icon does anything; it opens the purchase record screen.
				startActivity(new Intent(mContext, ShopBuyRecordActivity.class));
			}

			@Override
			public boolean onRightLongClick(View view) {
				return false;
			}
		});
		// Registration here is paired with deleteObserver in onDestroyView, so updateSkin is only
		// called while the view and adapter exist.
		MySkinCompatManager.getInstance().addObserver(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MySkinCompatManager.getInstance().deleteObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With pricyModel "1" the left image is swapped and top-view item 2 is shown. Otherwise
		// item 0 is hidden and the right icon is set again. A missing preference counts as "0".
		if (CharSequenceUtil.isEqual("1", SharedPrefsHelper.getValue("pricyModel", "0"))){
			topView.setLeftImage(R.drawable.metalk_procacy_mode);
			topView.setItemVisible(2,true );
		}else {
			topView.setItemVisible(0,false );
			topView.setRightImage(R.mipmap.shop_buy_record_icon);
		}
	}

	/**
	 * With nothing loaded yet, a skin change triggers a fetch. Otherwise the current child views
	 * are dropped from the layout and the adapter rebinds, so rows are drawn again with the new
	 * skin's resources.
	 */
	@Override
	public void updateSkin(SkinObservable o, Object arg) {
		if (shopItems.isEmpty()) {
			loadShopList();
		} else {
			recyclerView.removeAllViewsInLayout();
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * shop 导航栏Holder
	 */
	private final class NavigationHolder extends BaseRecyclerHolder implements View.OnClickListener {

		/**
		 * Three fixed slots. Each slot layout carries its target URL in tag_key, so the one
		 * onClick handler can serve all three.
		 */
		private View nav1Layout, nav2Layout, nav3Layout;
		private ImageView nav1Image, nav2Image, nav3Image;
		private TextView nav1Text, nav2Text, nav3Text;

		public NavigationHolder(View itemView) {
			super(itemView);
			nav1Layout = itemView.findViewById(R.id.shop_navigation_1_layout);
			nav2Layout = itemView.findViewById(R.id.shop_navigation_2_layout);
			nav3Layout = itemView.findViewById(R.id.shop_navigation_3_layout);
			nav1Image = (ImageView) itemView.findViewById(R.id.shop_navigation_1_imageview);
			nav2Image = (ImageView) itemView.findViewById(R.id.shop_navigation_2_imageview);
			nav3Image = (ImageView) itemView.findViewById(R.id.shop_navigation_3_imageview);
			nav1Text = (TextView) itemView.findViewById(R.id.shop_navigation_1_textview);
			nav2Text = (TextView) itemView.findViewById(R.id.shop_navigation_2_textview);
			nav3Text = (TextView) itemView.findViewById(R.id.shop_navigation_3_textview);

			nav1Layout.setOnClickListener(this);
			nav2Layout.setOnClickListener(this);
			nav3Layout.setOnClickListener(this);
		}

		@Override
		public <T extends BaseBean> void bind(int position, T item) {
			List<WareBean> data = ((CommonWareBean) item).data;
			// A null or empty ware1 list hides the whole strip, and the slot logic below runs only
			// when there is at least one entry.
			itemView.setVisibility((null == data || data.isEmpty()) ? View.GONE : View.VISIBLE);
			if (View.VISIBLE == itemView.getVisibility()) {
				WareBean each;
				if (1 <= data.size()) {
					each = data.get(0);
					// A slot is filled only if the list reaches its index; slots past the end keep
					// whatever they held from an earlier bind.
					nav1Layout.setTag(R.id.tag_key, each.url);
					SimpleImageLoader.loadImage(each.cover, nav1Image);
					nav1Text.setText(each.name);
				}
				if (2 <= data.size()) {
					each = data.get(1);
					nav2Layout.setTag(R.id.tag_key, each.url);
					SimpleImageLoader.loadImage(each.cover, nav2Image);
					nav2Text.setText(each.name);
				}
				if (3 <= data.size()) {
					each = data.get(2);
					nav3Layout.setTag(R.id.tag_key, each.url);
					SimpleImageLoader.loadImage(each.cover, nav3Image);
					nav3Text.setText(each.name);
				}
				// nav1 is always visible here because the list is non-empty, and nav2 shows only
				// from two entries up. The third slot is hidden regardless of count, so with three
				// entries two are shown.
				nav1Layout.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
				nav2Layout.setVisibility(1 >= data.size() ? View.GONE : View.VISIBLE);
				nav3Layout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, WebViewJsActivity.class);
			// The tag is written in bind. A slot that was never bound has a null tag, which
			// String.valueOf turns into the text "null".
			intent.putExtra("url", String.valueOf(v.getTag(R.id.tag_key)));
			startActivity(intent);
		}
	}


	/**
	 * Section row showing a styled title plus a three-column grid of the section's WareBeans. The
	 * same holder serves skin, emoji and super-ID sections, and which inner cells it uses depends
	 * on shopType.
	 */
	private final class ShopSectionHolder extends BaseRecyclerHolder {

		/**
		 * Private copy of the section's data, reloaded on every bind so the inner adapter never
		 * reads the shared bean's list directly.
		 */
		private final List<WareBean> wares = new ArrayList<>();
		private final TextView titleView;
		private final RecyclerView itemsView;
		private final GridLayoutManager layoutManager;

		public ShopSectionHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.shop_type_textview);
			itemsView = (RecyclerView) itemView.findViewById(R.id.shop_recyclerview);
			layoutManager = new GridLayoutManager(mContext, 3);
			itemsView.setLayoutManager(layoutManager);
		}

		@Override
		public <T extends BaseBean> void bind(int position, T item) {
			final CommonWareBean commonWare = (CommonWareBean) item;
			wares.clear();
			wares.addAll(commonWare.data);
			// The title is the class name, two spaces, then a status: for types 0 to 2 it is
			// countBuy/countAll, for example 3 and 10 give "3/10". For type 3 it is the purchased
			// or not-purchased string, depending on whether countBuy is 0. styleTextSuffix then
			// highlights the part after the first space.
			titleView.setText(styleTextSuffix(StringHandler.format("%s  %s",
					commonWare.className, 3 != commonWare.shopType
							? StringHandler.format("%s/%s", commonWare.countBuy, commonWare.countAll) :
							(0 == commonWare.countBuy ? getResources().getString(R.string.not_purchased) :
									getResources().getString(R.string.purchased)))));

			// The super-ID section opens ShopGoodAccountActivity with no extras. Every other
			// section opens ShopMultipleActivity and passes the whole section bean.
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					if(3 == commonWare.shopType){
						intent = new Intent(mContext, ShopGoodAccountActivity.class);
						startActivity(intent);
					}else {
						intent = new Intent(mContext, ShopMultipleActivity.class);
						intent.putExtra("commonWareBean",commonWare);
						startActivity(intent);
					}
				}
			});

			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Type 3 cells take all three spans, so the single account cell fills the row.
					// Other sections put one ware per column.
					return 3 != commonWare.shopType ? 1 : layoutManager.getSpanCount();
				}
			});

			// A new adapter is created on every bind and captures this commonWare, so view types
			// and click targets always match the section currently shown.
			itemsView.setAdapter(new RecyclerView.Adapter() {
				@Override
				public int getItemCount() {
					return wares.size();
				}

				@Override
				public int getItemViewType(int position) {
					return commonWare.shopType;
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
					if (holder instanceof BaseRecyclerHolder) {
						((BaseRecyclerHolder) holder).bind(position, wares.get(position));
					}
				}

				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					BaseRecyclerHolder holder;
					// Inner view types equal the section's shopType: 2 gives face cells, 3 gives
					// the account block, and anything else (the skin section, type 1) gives skin
					// cells.
					if (2 == viewType) {
						holder = new FaceItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_face, parent, false));
					} else if (3 == viewType) {
						holder = new AccountSectionHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_account, parent, false));
					} else {
						holder = new SkinItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_skin, parent, false));
					}
					return holder;
				}


				// Shows every account group of the super-ID section in a vertical list; each group
				// is an AccountTypeHolder with its own two-column grid of accounts.
				class AccountSectionHolder extends BaseRecyclerHolder {

					private final List<UserIdsBean> accounts = new ArrayList<>();
					/**
					 * Shadows the fragment's adapter field. Inside this holder, including the
					 * account item click handler, "adapter" means this group list.
					 */
					private final RecyclerView.Adapter adapter;

					AccountSectionHolder(View itemView) {
						super(itemView);
						final RecyclerView displayView = (RecyclerView) itemView.
								findViewById(R.id.shop_account_recyclerview);
						displayView.setLayoutManager(new LinearLayoutManager(mContext));
						displayView.addItemDecoration(new RecyclerView.ItemDecoration() {
							@Override
							public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
								super.getItemOffsets(outRect, view, parent, state);
								outRect.set(0, 3, 0, 3);
							}
						});
						adapter = new RecyclerView.Adapter() {
							public AccountTypeHolder createHolder(ViewGroup parent, int viewType) {
								return new AccountTypeHolder(LayoutInflater.from(mContext).
										inflate(R.layout.item_shop_good_account_display_type, parent, false));
							}

							public void bindHolder(AccountTypeHolder holder, int position) {
								holder.bindAccountType(position, accounts.get(position));
							}

							@Override
							public int getItemCount() {
								return accounts.size();
							}

							@Override
							public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
								bindHolder((AccountTypeHolder) holder, position);
							}

							@Override
							public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
								return createHolder(parent, viewType);
							}
						};
						displayView.setAdapter(adapter);
					}

					@Override
					public <T extends BaseBean> void bind(int position, T b) {
						final MaskShopWareBean bean = (MaskShopWareBean) b;
						itemView.setTag(R.id.tag_key, position);
						accounts.clear();
						// Reads the group list through the wrapped SuperUserIdBean, so the
						// MaskShopWareBean must come from the type 3 branch of handleShopList.
						accounts.addAll(bean.superUserId.userIds);
						adapter.notifyDataSetChanged();
					}


					/**
					 * One account group: its name, a hidden "check for more" label, and a
					 * two-column grid of the group's accounts. Tapping the group row opens the
					 * detail screen for that group.
					 */
					final class AccountTypeHolder extends RecyclerView.ViewHolder {

						private final TextView numberText, moreText;
						private final RecyclerView itemsView;
						private final AccountDisplayAdapter displayAdapter;

						public AccountTypeHolder(View itemView) {
							super(itemView);
							numberText = (TextView) itemView.
									findViewById(R.id.shop_good_account_display_type_number_textview);
							moreText = (TextView) itemView.
									findViewById(R.id.shop_good_account_display_type_more_number_textview);
							itemsView = (RecyclerView) itemView.
									findViewById(R.id.shop_good_account_display_type_recyclerview);
							itemsView.setLayoutManager(new GridLayoutManager(mContext, 2));
							itemsView.addItemDecoration(new RecyclerView.ItemDecoration() {
								@Override
								public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
									super.getItemOffsets(outRect, view, parent, state);
									final int childIndex = parent.getChildAdapterPosition(view);
									outRect.set(
											(int) ((0 != childIndex % 2 ? 0.2 : 0)),
											(int) ((1 >= childIndex ? 0 : 0.4)),
											(int) ((0 != childIndex % 2 ? 0 : 0.2)),
											0);
								}
							});
							displayAdapter = new AccountDisplayAdapter();
							itemsView.setAdapter(displayAdapter);
						}


						public void bindAccountType(int position, final UserIdsBean type) {
							itemView.setTag(R.id.tag_key, position);
							itemView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, ShopAccountDetailActivity.class);
									// The detail screen gets the group's name and len, wrapped in
									// an AllSuperUserIdBean.
									intent.putExtra("allSuperUserIdBean",new AllSuperUserIdBean(type.name,type.len));
									startActivity(intent);
								}
							});
							numberText.setText(type.name);
							moreText.setText(getResources().getString(R.string.check_for_more)+" >");
							// The label text is filled in but then hidden, so it is never shown on
							// this screen.
							moreText.setVisibility(View.GONE);
							displayAdapter.setItems(type.data);
						}
					}

					/**
					 * Adapter for one group's accounts. It keeps its own copy of the list, which
					 * setItems replaces on every group bind.
					 */
					final class AccountDisplayAdapter extends RecyclerView.Adapter {

						private final List<UserIdBean> items = new ArrayList<>();

						public AccountItemHolder createHolder(ViewGroup parent, int viewType) {
							return new AccountItemHolder(LayoutInflater.from(mContext).
									inflate(R.layout.item_shop_good_account_display, parent, false));
						}

						public void bindHolder(AccountItemHolder holder, int position) {
							holder.bindItem(position, items.get(position));
						}

						/**
						 * A null or empty list clears the items, so a group without data shows an
						 * empty grid instead of keeping stale cells.
						 */
						public void setItems(List<UserIdBean> its) {
							items.clear();
							if (null != its && !its.isEmpty()) {
								items.addAll(its);
							}
							notifyDataSetChanged();
						}

						@Override
						public int getItemCount() {
							return items.size();
						}

						@Override
						public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
							bindHolder((AccountItemHolder) holder, position);
						}

						@Override
						public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
							return createHolder(parent, viewType);
						}


						final class AccountItemHolder extends RecyclerView.ViewHolder {

							private final TextView numberText, priceText;

							public AccountItemHolder(View itemView) {
								super(itemView);
								numberText = (TextView) itemView
										.findViewById(R.id.shop_good_account_display_number_textview);
								priceText = (TextView) itemView
										.findViewById(R.id.shop_good_account_display_number_price_textview);
							}

							/**
							 * Binds one account: background by selected flag, userId text, and a
							 * price in yuan or dollars chosen by accountLabel.
							 */
							public void bindItem(int position, final UserIdBean bean) {
								itemView.setTag(R.id.tag_key, position);
								itemView.setBackgroundResource(
										bean.selected ? R.color.chattingShopGoodAccountSelectedColor
												: R.color.chattingShopGoodAccountItemColor);
								itemView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// After this check the clicked bean is always selected, so
										// the loop below always clears every other account in
										// every group.
										if (!bean.selected) {
											bean.selected = true;
										}
										// keep only the clicked account selected across all groups
										for (UserIdsBean each : accounts) {
											if (null != each) {
												List<UserIdBean> data = each.data;
												if (null != data) {
													for (UserIdBean b : data) {
														if (null != b && b != bean) {
															if (bean.selected) {
																b.selected = false;
															}
														}
													}
												}
											}
										}
										// Notifying the group list rebinds every group, and each
										// group's setItems then refreshes its grid, so the new
										// selection colours show everywhere.
										if (null != adapter) {
											adapter.notifyDataSetChanged();
										}
										Intent intent = new Intent(mContext, BuyFromShopActivity.class);
										// The order carries the golden_id label, the account's
										// userId and wareId, the constant 6, and both prices. The
										// purchase screen opens right after the selection is
										// updated.
										intent.putExtra("orderDetailBean",new OrderDetailBean(
												getResources().getString(R.string.golden_id),
												bean.userId,bean.wareId, 6,bean.price,
												bean.priceDollar
										));
										startActivity(intent);

									}
								});
								numberText.setText(bean.userId);
								// The chosen price is rounded half up to two decimals before
								// formatting; for example a price of 9.5 becomes "9.50". The "+86"
								// check appears twice and must give the same answer for the
								// currency flag and the amount.
								priceText.setText(PriceHandler.formatPrice(null,accountLabel.contains("+86"),10,13,
										String.valueOf(new BigDecimal(accountLabel.contains("+86")?bean.price : bean.priceDollar).
												setScale(2, BigDecimal.ROUND_HALF_UP))));
							}

						}

					}

				}


				// Emoji cell: preview image and name. Tapping opens ShopMultipleDetailActivity
				// with this ware.
				class FaceItemHolder extends BaseRecyclerHolder {

					private final ImageView previewImage;
					private final TextView nameText;

					public FaceItemHolder(View itemView) {
						super(itemView);
						previewImage = (ImageView) itemView.findViewById(R.id.shop_face_preview_imageview);
						nameText = (TextView) itemView.findViewById(R.id.shop_face_name_textview);
					}

					@Override
					final public <T extends BaseBean> void bind(int position, T b) {
						final WareBean ware = (WareBean) b;
						itemView.setTag(R.id.tag_key, position);
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, ShopMultipleDetailActivity.class);
								intent.putExtra("wareBean",ware);
								startActivity(intent);
							}
						});
						SimpleImageLoader.loadImage(ware.cover, previewImage);
						nameText.setText(ware.name);
					}

				}


				// Skin cell. It is built like FaceItemHolder and opens the same detail screen, but
				// uses the skin layout and its own view IDs.
				class SkinItemHolder extends BaseRecyclerHolder {

					private final ImageView previewImage;
					private final TextView nameText;

					public SkinItemHolder(View itemView) {
						super(itemView);
						previewImage = (ImageView) itemView.findViewById(R.id.shop_skin_preview_imageview);
						nameText = (TextView) itemView.findViewById(R.id.shop_skin_name_textview);
					}

					@Override
					public <T extends BaseBean> void bind(int position, T b) {
						itemView.setTag(R.id.tag_key, position);
						final WareBean ware = (WareBean) b;
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, ShopMultipleDetailActivity.class);
								intent.putExtra("wareBean",ware);
								startActivity(intent);
							}
						});
						SimpleImageLoader.loadImage(ware.cover, previewImage);
						nameText.setText(ware.name);
					}

				}

			});
		}

	}

}
