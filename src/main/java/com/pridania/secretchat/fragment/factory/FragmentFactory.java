/*
 * Hands out one shared fragment instance per integer code. The first request for a known code
 * builds the fragment and stores it in a static SparseArray, and later requests return that same
 * object. A code with no case gets null and nothing is stored.
 */
package com.pridania.secretchat.fragment.factory;

import android.util.SparseArray;

import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.fragment.ContactListFragment;
import com.pridania.secretchat.fragment.DynamicNewFragment;
import com.pridania.secretchat.fragment.EventListFragment;
import com.pridania.secretchat.fragment.ExploreFragment;
import com.pridania.secretchat.fragment.MeTalkMessageListFragment;
import com.pridania.secretchat.fragment.MetalkSetFragment;
import com.pridania.secretchat.fragment.MyProfileFragment;
import com.pridania.secretchat.fragment.NewHomeFragment;
import com.pridania.secretchat.fragment.ShopFragment;
import com.pridania.secretchat.fragment.ToolsFragment;

public final class FragmentFactory {

    /**
     * The static cache is shared by every caller for as long as the class stays loaded, so each
     * cached fragment is reused wherever its code is requested.
     */
    private final static SparseArray<MeTalkBaseFragment> fragments = new SparseArray<MeTalkBaseFragment>();

    public static MeTalkBaseFragment getFragment(final int whichFragment) {

    	MeTalkBaseFragment fragment = fragments.get(whichFragment);
        // A new fragment is built only on a cache miss. A cached one is returned even if its view
        // has been destroyed.
        if (null == fragment) {
            switch (whichFragment) {
            
    		case 109:
				fragment = new NewHomeFragment();
				fragments.put(109, fragment);
				break;
	            
            case 104:
                fragment = new MeTalkMessageListFragment();
                fragments.put(104, fragment);
                break;
                
            case 107:
                fragment = new ContactListFragment();
                fragments.put(107, fragment);
                break;
            case 100:
                fragment = new DynamicNewFragment();
                fragments.put(100, fragment);
               break;
            case 101:
                fragment = new EventListFragment();
                fragments.put(101, fragment);
               break;
				
            case 103: 
            	fragment = new MyProfileFragment();
                fragments.put(103, fragment);
            	break;		
            	
            case 102: 
            	fragment = new ExploreFragment();
                fragments.put(102, fragment);
            	break;
			case 106: 
			fragment = new MetalkSetFragment();
			fragments.put(106, fragment);
			break;
	            	
            case 108:
                fragment = new ToolsFragment();
                fragments.put(108, fragment);
                break;
            // This case has no break of its own and falls into default, which only breaks, so the
            // new ShopFragment is still cached and returned.
            case 105:
                fragment = new ShopFragment();
                fragments.put(105, fragment);
            // For unknown codes, fragment stays null and nothing is put in the cache, so every
            // such call returns null.
            default:

                break;

            }

        }

        return fragment;

    }

}
