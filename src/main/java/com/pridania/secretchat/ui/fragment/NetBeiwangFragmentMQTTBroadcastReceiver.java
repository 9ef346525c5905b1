/*
 * Keeps NetBeiwangFragment's file list and multi-selection in step with MQTT push broadcasts.
 * onReceive reads a push type and an optional position extra. It then toggles select-all and
 * resets the adapter's selection, sets or clears the fragment's needsRefresh flag, or deletes
 * files and redraws the adapter with the shorter list. The receiver's only state is the fragment
 * reference; every case writes straight to that fragment's fields.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.DebugLog;

import java.util.Collections;

public class NetBeiwangFragmentMQTTBroadcastReceiver extends BroadcastReceiver
{

    final NetBeiwangFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent)
    {
       int i = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        // Defaults to -1. In the delete case, -2 means every selected position, an in-range value
        // means that one file, and anything else deletes nothing.
        int j = intent.getIntExtra("position", -1);
        switch (i)
        {
            case 135: 
            	fragment.allSelected = true;
                fragment.selectedPositions.clear();
                fragment.adapter.a(fragment.selectedPositions, false);
                break;
            case 136: 
            	fragment.allSelected = false;
                fragment.selectedPositions.clear();
                DebugLog.a();
              	fragment.adapter.a(fragment.selectedPositions, true);
                break;
            case 130: 
            	fragment.needsRefresh = true;
                break;
            case 131: 
            	fragment.needsRefresh = false;
                break;
            case 121:
            	new StringBuilder().append(j).append("netbeiwang==").append(fragment.files.size()).append("====").append(fragment.selectedPositions);
                DebugLog.a();
                if (j == -2) {
                    // Sorting and then reversing gives descending indices, so each removal shifts
                    // only entries already handled. For example, a selection of [1,3] removes
                    // index 3 and then index 1. Ascending order would remove 1 and then the item
                    // that had moved into slot 3.
                    Collections.sort(fragment.selectedPositions);
                    Collections.reverse(fragment.selectedPositions);
                    for (int k = 0; k < fragment.selectedPositions.size(); k++) {
                        // Unboxing with intValue makes this call remove(int index) rather than
                        // remove(Object), which would look for an equal Integer element.
                        fragment.files.remove(fragment.selectedPositions.get(k).intValue());
                    }
                } else if (j >= 0 && j < fragment.files.size()) {
                	fragment.files.remove(j);
                }
                new StringBuilder("netbeiwang==").append(fragment.files.size());
                DebugLog.a();
                // Stored positions no longer match the shortened list, so the selection is emptied
                // before the adapter gets both lists.
                fragment.selectedPositions.clear();
                fragment.adapter.a(fragment.files, fragment.selectedPositions);
                break;
        }
        
    }

    
    public NetBeiwangFragmentMQTTBroadcastReceiver(NetBeiwangFragment netbeiwangfragment)
    {
        super();
        fragment = netbeiwangfragment;
    }
}
