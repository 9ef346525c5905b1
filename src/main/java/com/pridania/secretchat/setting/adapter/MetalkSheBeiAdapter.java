/*
 * Lists CommonDeviceModel entries, showing deviceAlias in the phone_name field and deviceName in
 * the phone_xitong field. A tapped row passes the whole device object to the listener, not its
 * index. The row layout is the same one MetalkVersionAdapter inflates.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.CommonDeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用设备列表适配器
 */
public class MetalkSheBeiAdapter extends BaseAdapter {

    private List<CommonDeviceModel> devices = new ArrayList<>();

    private Context context;

    public MetalkSheBeiAdapter(Context context){
        this.context = context;
    }

    private onListViewItemClickListener listener;

    public void setListener(onListViewItemClickListener listener){
        this.listener = listener;
    }

    public interface onListViewItemClickListener{
        void onItemClick(CommonDeviceModel device);
    }

    /**
     * The given list is copied into devices and the list redraws. A null list throws in addAll.
     */
    public void setDevices(List<CommonDeviceModel> list){
        this.devices.clear();
        this.devices.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not identify a device across calls to
        // setDevices.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        DeviceViewHolder holder;

        // A row is inflated only when no recycled view is supplied. Otherwise the holder comes
        // back from the tag.
        if(view == null) {
            view = View.inflate(context, R.layout.metalk_shebeisuo_adapter, null);
            holder = new DeviceViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }

        holder.bind(devices.get(i), i);

        return view;
    }

    class DeviceViewHolder {

        RelativeLayout layout;

        TextView nameView;

        TextView systemView;

        public DeviceViewHolder(View view){
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            nameView = (TextView) view.findViewById(R.id.phone_name);
            systemView = (TextView) view.findViewById(R.id.phone_xitong);
        }

        public void bind(final CommonDeviceModel device, final int position){

            // The alias goes in the first text field and the device name in the second.
            nameView.setText(device.deviceAlias);

            systemView.setText(device.deviceName);

            // The listener is rebuilt on every bind so a recycled row hands over the device it now
            // shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps are ignored.
                    if(listener != null){
                        listener.onItemClick(device);
                    }
                }
            });
        }
    }
}
