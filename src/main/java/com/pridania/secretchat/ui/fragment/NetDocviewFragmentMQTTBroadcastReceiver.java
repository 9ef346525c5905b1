/*
 * Applies MQTT push broadcasts to NetDocviewFragment, whose files are a list of groups with a
 * parallel per-group list of selected child indices. onReceive reads the push type plus the
 * position (group) and cposition (child) extras. Depending on the type, it toggles select-all
 * through resetSelection, sets or clears needsRefresh, deletes every selected child, or deletes a
 * single child. Both delete cases drop groups left empty, reset the selection and pass
 * groupedFiles and selectedPositions to the adapter.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.DebugLog;

import java.util.Collections;
import java.util.List;

public class NetDocviewFragmentMQTTBroadcastReceiver extends BroadcastReceiver
{

    final NetDocviewFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int i = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        int j = intent.getIntExtra("position", -1);
        int k = intent.getIntExtra("cposition", -1);
        switch (i)
        {
            case 135: 
            	fragment.allSelected = true;
                fragment.resetSelection();
                fragment.adapter.a(fragment.selectedPositions, false);
                break;
            case 136: 
            	fragment.allSelected = false;
                fragment.resetSelection();
                DebugLog.a();
                fragment.adapter.a(fragment.selectedPositions, true);
                break;
            case 130: 
            	fragment.needsRefresh = true;
                break;
            case 131: 
            	fragment.needsRefresh = false;
                break;
            case 122:
            	DebugLog.a();
                // Entry l holds child indices for group l. Empty groups stay in place during this
                // pass, so group indices remain aligned.
                for (int l = 0; l < fragment.selectedPositions.size(); l++) {
                    List<Integer> list = fragment.selectedPositions.get(l);
                    // Descending order keeps the remaining indices valid. For children [a,b,c,d]
                    // with selection [0,2], removing 2 and then 0 leaves [b,d].
                    Collections.sort(list);
                    Collections.reverse(list);
                    for (int k1 = 0; k1 < list.size(); k1++) {
                        fragment.groupedFiles.get(l).remove(list.get(k1).intValue());
                    }

                }

                // Pruning waits until all deletions are done, since it shifts group indices. Group
                // sizes [0,0,2], traced with the i1 step-back, end as a single group of 2.
                for (int i1 = 0; i1 < fragment.groupedFiles.size(); i1++) {
                    if (fragment.groupedFiles.get(i1).size() == 0) {
                        fragment.groupedFiles.remove(i1);
                        // stay on this index, the next group has moved into it
                        i1--;
                    }
                }

                // Old child indices no longer fit the reduced groups, so the selection is reset
                // before the adapter refresh.
                fragment.resetSelection();
                fragment.adapter.a(fragment.groupedFiles, fragment.selectedPositions);
                break;
            case 120: 
                // Out-of-range or missing (-1) extras skip the deletion; the selection still
                // resets and the adapter still refreshes.
                if (j >= 0 && j < fragment.groupedFiles.size()) {
                    if (k >= 0 && k < fragment.groupedFiles.get(j).size()) {
                        fragment.groupedFiles.get(j).remove(k);
                    }
                    // This is checked even when k was out of range, so a group at j that is
                    // already empty is removed too.
                    if (fragment.groupedFiles.get(j).size() == 0) {
                        fragment.groupedFiles.remove(j);
                    }
                }
                fragment.resetSelection();
                fragment.adapter.a(fragment.groupedFiles, fragment.selectedPositions);
                break;
        }

    }

    public NetDocviewFragmentMQTTBroadcastReceiver(NetDocviewFragment netdocviewfragment)
    {
        super();
        fragment = netdocviewfragment;
    }
}
