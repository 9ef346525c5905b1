/*
 * Splits one flat emoticon list into pages of 23 and gives each page to an ExpressionFragment,
 * which FragmentStatePagerAdapter creates as the user pages.
 */
package com.pridania.secretchat.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.fragment.ExpressionFragment;
import com.pridania.secretchat.service.model.ExpreesionListModel;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPagerAdapter extends FragmentStatePagerAdapter {

		private List<EmoticonsBean> lstEmoticons = new ArrayList<EmoticonsBean>();

		public EmoticonPagerAdapter(FragmentManager fm, List<EmoticonsBean> lstEmoticons) {
			super(fm);
			this.lstEmoticons = lstEmoticons;
		}
		@Override
		public int getCount() {
			// Rounds size/23 up: 50 emoticons give 2 full pages plus one page of 4, so 3; 46 give
			// exactly 2; an empty list gives 0 pages.
			if(lstEmoticons.size() % 23 != 0){
				return lstEmoticons.size() / 23 + 1;
			}else{
				return lstEmoticons.size() / 23;
			}

		}

		@Override
		public Fragment getItem(int position) {
			ExpreesionListModel model = new ExpreesionListModel();
				List<EmoticonsBean> emoticonList = new ArrayList<EmoticonsBean>();

			// Every page but the last takes 23 items. With 50 items, position 2 fails this test
			// (69 < 50 is false) and 50 % 23 = 4, so it takes indices 46 to 49. When the size is
			// an exact multiple of 23, the last page falls to the next branch and takes a full 23.
			if((position + 1) * 23 < lstEmoticons.size()){

				for(int i = 0; i < 23; i++){
					emoticonList.add(lstEmoticons.get(position * 23 + i));
				}
			}else if(lstEmoticons.size() % 23 == 0){
				for(int i = 0; i < 23; i++){
					emoticonList.add(lstEmoticons.get(position * 23 + i));
				}
			}else{
				for(int i = 0; i < lstEmoticons.size() % 23; i++){
					emoticonList.add(lstEmoticons.get(position * 23 + i));
				}
			}
			model.setList(emoticonList);
			return ExpressionFragment.newInstance(model,0);
		}
}
