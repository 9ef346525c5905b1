/*
 * Shows one shop category's wares, either skins or emoji as chosen by shopType, in an
 * ExpandableListView whose groups stay expanded. initData reads the CommonWareBean from the
 * intent, and initView depends on it for the title, the row layout and the request type; initView
 * then builds the adapter and calls loadWares. The network callback appends an "owned" group and a
 * "not owned" group to the shared groups list that the adapter reads. HeaderHolder draws each
 * group header, and BodyHolder packs three wares into each child row. Tapping a ware opens
 * ShopMultipleDetailActivity.
 */
package com.pridania.secretchat.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.ShopConst;
import com.pridania.secretchat.beans.shop.bean.CommonWareBean;
import com.pridania.secretchat.beans.shop.bean.WareBean;
import com.pridania.secretchat.beans.shop.mask.MaskMoreMultipleBean;
import com.pridania.secretchat.beans.shop.resp.MoreByTypeRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

import skin.support.observe.SkinObservable;

public class ShopMultipleActivity extends MeTalkScreenLockActivity implements ShopConst{

    private TopView topView;   
    /**
     * Read from the "commonWareBean" extra in initData. shopType 1 selects the skin layout and
     * skin label, shopType 2 selects request type 5 and a bottom margin on the last row, and
     * className becomes the title.
     */
    private CommonWareBean commonWareBean;
 

    LinearLayout rootLayout;
    private ExpandableListView expandableListView;

    private BaseExpandableListAdapter adapter;
    /**
     * Shared between the loadWares callback, which appends to it, and the adapter, which reads it.
     * A group's list index is its group position, so the owned group, when present, is group 0.
     */
    private final List<MaskMoreMultipleBean> groups = new ArrayList<>();
    
    /**
     * Created with the activity and used by updateSkin to run the list refresh as a later message.
     */
    Handler handler = new Handler();
    
    /**
     * Styles the text from its first space to its end. With the header format "%s  (%s)", a name
     * of "Owned" and 4 wares give "Owned  (4)"; indexOf(" ") is 5, so the span covers "  (4)". A
     * name that itself contains a space moves the span start to that earlier space.
     */
    private Spannable highlightSuffix(final String suffix){
    	Spannable spannable = new SpannableString(suffix);
    	if(!TextUtils.isEmpty(suffix)){
    		//前景色、字号
        	spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.chattingShopOptionTextColor)), suffix.indexOf(" "), suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        	// getDimension returns pixels, and the int constructor of AbsoluteSizeSpan treats its
        	// size as pixels.
        	spannable.setSpan(new AbsoluteSizeSpan((int)mContext.getResources().getDimension(R.dimen.sp_13)), suffix.indexOf(" "), suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	}
    	return spannable;
    }
    
    private void loadWares(){
    	showDialog();
        // Requests type 5 when shopType is 2 and type 4 otherwise. The progress dialog shown above
        // is dismissed by either onCompleted or onError.
        ShopService.getMoreByType(2==commonWareBean.shopType?5:4, 0, new Observer<MoreByTypeRespBean>() {
			@Override
			public void onCompleted() {
				dismissDialog();
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(MoreByTypeRespBean respBean) {
				// A null response shows the connection-failure toast. A non-200 code shows the
				// message that ErrorCodeUtil derives from the code and msg.
				if(null != respBean){
					if(200 == respBean.code){
						//表情或皮肤已拥有的群组
						if(null != respBean.purchased && !respBean.purchased.isEmpty())
							groups.add(new MaskMoreMultipleBean(getResources().getString(R.string.owned), respBean.purchased));
						//表情或皮肤未拥有的群组
						if(null != respBean.unpurchased && !respBean.unpurchased.isEmpty())
							groups.add(new MaskMoreMultipleBean(StringHandler.format(getResources().getString(R.string.user_detail_item_all)+"%s", 1==commonWareBean.shopType?getResources().getString(R.string.sho_skin):getResources().getString(R.string.emoji)),
									respBean.unpurchased));
						// adapter is assigned in initView before loadWares runs, so it is normally
						// set here. Nothing is redrawn when both lists came back empty.
						if(null != adapter && !groups.isEmpty())
							adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(respBean.code, respBean.msg, mContext), Toast.LENGTH_SHORT).show();
					}
				} else {
					toast(R.string.conect_fail);
				}
			}
		});
    }
    
    /**
     * Cached in each group view's tag under R.id.tag_key, so recycled headers skip the
     * findViewById calls.
     */
    private final class HeaderHolder{
    	private final View divider;
    	private final TextView nameText;
    	
    	public HeaderHolder(final View convertView){
    		divider = convertView.findViewById(R.id.shop_multiple_header_divider_view);
    		nameText = (TextView)convertView.findViewById(R.id.shop_multiple_header_name_textview);
    	}
    	
    	public void bind(final int gPosition, final MaskMoreMultipleBean beans){
    		// The first group hides its divider, so no line is drawn above the top header.
    		divider.setVisibility(0==gPosition?View.GONE:View.VISIBLE);
    		nameText.setTag(R.id.tag_key, Integer.valueOf(gPosition));
    		nameText.setText(highlightSuffix(StringHandler.format("%s  (%s)", beans.name, beans.wareBeans.size())));
    	}
    }
    
    /**
     * Holds one child row of three ware cells. Each cell carries its WareBean in the
     * tag_key_transfer tag for the shared click listener.
     */
    private final class BodyHolder{
    	private final View cellLayout1;
    	private final View cellLayout2;
    	private final View cellLayout3;
    	private final ImageView cellImage1;
    	private final ImageView cellImage2;
    	private final ImageView cellImage3;
    	private final TextView cellText1;
    	private final TextView cellText2;
    	private final TextView cellText3;
    	private final LinearLayout.LayoutParams layoutParams;
    	
    	public BodyHolder(final View convertView){
    		cellLayout1 = convertView.findViewById(R.id.shop_multiple_body_layout1);
    		cellLayout2 = convertView.findViewById(R.id.shop_multiple_body_layout2);
    		cellLayout3 = convertView.findViewById(R.id.shop_multiple_body_layout3);
    		cellImage1 = (ImageView)convertView.findViewById(R.id.shop_multiple_body_imageview1);
    		cellImage2 = (ImageView)convertView.findViewById(R.id.shop_multiple_body_imageview2);
    		cellImage3 = (ImageView)convertView.findViewById(R.id.shop_multiple_body_imageview3);
    		cellText1 = (TextView)convertView.findViewById(R.id.shop_multiple_body_textview1);
    		cellText2 = (TextView)convertView.findViewById(R.id.shop_multiple_body_textview2);
    		cellText3 = (TextView)convertView.findViewById(R.id.shop_multiple_body_textview3);
    		// This is the first cell's own params object, so bind changes it in place and then
    		// hands it back through setLayoutParams to apply the new margin.
    		layoutParams = (LinearLayout.LayoutParams)cellLayout1.getLayoutParams();
    		View.OnClickListener clickListener = new View.OnClickListener() {   			
    			@Override
    			public void onClick(View v) {
    				// The tag is written by bind. The instanceof check skips a cell that has never
    				// been given a ware.
    				Object object = v.getTag(R.id.tag_key_transfer);
    				if(object instanceof WareBean){
    					Intent intent = new Intent(getBaseContext(),ShopMultipleDetailActivity.class);
    					intent.putExtra("wareBean", (WareBean)object);
    					startActivity(intent);
    				};
    			}
    		};
    		cellLayout1.setOnClickListener(clickListener);
    		cellLayout2.setOnClickListener(clickListener);
    		cellLayout3.setOnClickListener(clickListener);
    	}
    	
    	private String[] coverAndName(final WareBean wareBean){
    		return new String[]{wareBean.cover, wareBean.name};
    	}
    	
    	/**
    	 * fromIndex is childPosition*3 and must be below wareBeans.size(); getChildrenCount rounds
    	 * up, which guarantees this. For example, 7 wares in row 2 give fromIndex 6: 7 > 7 is
    	 * false, so cells 2 and 3 turn INVISIBLE. They are not GONE, so they keep their slots in
    	 * the row.
    	 */
    	public void bind(final int fromIndex, final boolean isLastChild, final List<WareBean> wareBeans){
    		if(2 == commonWareBean.shopType){
    			// The margin is set back to 0 for rows that are not last, because a recycled row
    			// may have been the last row before.
    			layoutParams.bottomMargin = isLastChild?(int)getResources().getDimension(R.dimen.dp_14):0;
    			cellLayout1.setLayoutParams(layoutParams);
    		}
    		WareBean wareBean1 = wareBeans.get(fromIndex);
    		String[] coverAndNames = coverAndName(wareBean1);
    		cellLayout1.setTag(R.id.tag_key_transfer, wareBean1);
    		SimpleImageLoader.loadImage(coverAndNames[0], cellImage1);
    		cellText1.setText(coverAndNames[1]);
			// Visibility is reset on every bind because recycled rows may carry state from a
			// fuller row.
			int visibility2 = wareBeans.size()>fromIndex+1?View.VISIBLE:View.INVISIBLE;
			cellLayout2.setVisibility(visibility2);
			if(View.VISIBLE==visibility2){
				WareBean wareBean2 = wareBeans.get(fromIndex+1);
				coverAndNames = coverAndName(wareBean2);
				cellLayout2.setTag(R.id.tag_key_transfer, wareBean2);
				SimpleImageLoader.loadImage(coverAndNames[0], cellImage2);
				cellText2.setText(coverAndNames[1]);
			}
			int visibility3 = wareBeans.size()>fromIndex+2?View.VISIBLE:View.INVISIBLE;
			cellLayout3.setVisibility(visibility3);
			if(View.VISIBLE==visibility3){
				WareBean wareBean3 = wareBeans.get(fromIndex+2);
				coverAndNames = coverAndName(wareBean3);
				cellLayout3.setTag(R.id.tag_key_transfer, wareBean3);
				SimpleImageLoader.loadImage(coverAndNames[0], cellImage3);
				cellText3.setText(coverAndNames[1]);
			}
    	}
    }

	@Override
	protected void initData() {
		super.initData();
		// Must be filled before initView, which dereferences it.
		commonWareBean = (CommonWareBean)getIntent().getSerializableExtra("commonWareBean");
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_shop_multiple);
		topView = (TopView)findViewById(R.id.shop_multiple_topview);
		rootLayout = (LinearLayout)findViewById(R.id.layout);
		expandableListView = (ExpandableListView)findViewById(R.id.shop_multiple_expandablelistview);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(commonWareBean.className);
		expandableListView.setDividerHeight(0);
		// Transparent drawables remove the default expand arrow and the pressed highlight.
		expandableListView.setGroupIndicator(new ColorDrawable(Color.TRANSPARENT));
		expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		expandableListView.setAdapter(adapter = new BaseExpandableListAdapter() {
			
			@Override
			public boolean hasStableIds() {
				// Ids are plain positions, so they match only while the groups list is not
				// reordered.
				return true;
			}

			@Override
			public long getGroupId(final int groupPosition) {
				return groupPosition;
			}

			@Override
			public int getGroupCount() {
				return groups.size();
			}

			@Override
			public Object getGroup(final int groupPosition) {
				return groups.get(groupPosition);
			}

			// Each child row shows up to three wares
			@Override
			public int getChildrenCount(final int groupPosition) {
				int childCount = 0;
				try {
					childCount = groups.get(groupPosition).wareBeans.size();
					// This is ceiling division by three: 7 wares give 2 + 1 = 3 rows, and 6 wares
					// give 2. Any exception, such as a null ware list, logs the error and reports
					// 0 rows.
					childCount = childCount/3 + (0 == childCount % 3?0:1);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					e.printStackTrace();
				}
				return childCount;
			}

			@Override
			public View getGroupView(final int groupPosition,final boolean isExpanded,View convertView,final ViewGroup parent) {
				HeaderHolder headerHolder;
				if(null == convertView){
					convertView = LayoutInflater.from(ShopMultipleActivity.this).inflate(R.layout.item_shop_multiple_header, parent, false);
					headerHolder = new HeaderHolder(convertView);
					convertView.setTag(R.id.tag_key, headerHolder);
				}else{
					headerHolder = (HeaderHolder)convertView.getTag(R.id.tag_key);
				}
				headerHolder.bind(groupPosition, groups.get(groupPosition));
				// Groups are always shown expanded
				if(!isExpanded)
					expandableListView.expandGroup(groupPosition);
				return convertView;
			}

			@Override
			public Object getChild(final int groupPosition,final int childPosition) {
				WareBean bean = null;
				try {
					// Indexes the ware list directly by childPosition and returns null, after
					// logging, when the position is out of range.
					bean = groups.get(groupPosition).wareBeans.get(childPosition);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					e.printStackTrace();
				}
				return bean;
			}

			@Override
			public long getChildId(final int groupPosition,final int childPosition) {
				// Ids are unique only within a group, because they equal the row position.
				return childPosition;
			}

			@Override
			public View getChildView(final int groupPosition,final int childPosition,final boolean isLastChild,View convertView,final ViewGroup parent) {
				BodyHolder bodyHolder;
				MaskMoreMultipleBean multipleBean = groups.get(groupPosition);
				if(null == convertView){
					// shopType is fixed for the activity, so every recycled child view has the
					// layout that was chosen here.
					convertView = LayoutInflater.from(ShopMultipleActivity.this).inflate(1==commonWareBean.shopType?R.layout.item_shop_multiple_skin_body:R.layout.item_shop_multiple_face_body, parent, false);
					bodyHolder = new BodyHolder(convertView);
					convertView.setTag(R.id.tag_key, bodyHolder);
				}else{
					bodyHolder = (BodyHolder)convertView.getTag(R.id.tag_key);
				}
				// Row i starts at ware 3*i.
				bodyHolder.bind(childPosition*3,isLastChild,multipleBean.wareBeans);
				return convertView;
			}

			@Override
			public boolean isChildSelectable(final int groupPosition,final int childPosition) {
				return true;
			}
			
		});
		loadWares();
	}
	
	@Override
	public void updateSkin(SkinObservable observable, Object o) {
		super.updateSkin(observable, o);
		// Posted to the handler so it runs after the current skin-change work.
		// removeAllViewsInLayout drops the list's existing child views, and notifyDataSetChanged
		// then makes the list request rows from the adapter again.
		if(null != adapter)
			handler.post(new Runnable() {
				@Override
				public void run() {
					expandableListView.removeAllViewsInLayout();
					adapter.notifyDataSetChanged();
				}
			});
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Consume group clicks so groups cannot be collapsed
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(final ExpandableListView parent,final View v,final int groupPosition,final long id) {
				return true;
			}
		});
	}
	
}
