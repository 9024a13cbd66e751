/*
 * Shows a list of advertisement images: each row inflates a layout holding one ImageView, and the
 * shared ImageLoader singleton loads the item's image URL into it. Row views are reused through a
 * ViewHolder stored as the view tag.
 */
package com.zenlavan.kasmadeupdate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zenlavan.kasmadeupdate.DataModels.AdvertisementItem;
import com.zenlavan.kasmadeupdate.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdvertismentAdapter extends ArrayAdapter<AdvertisementItem> {

    Context context;
    ImageLoader loader;

    public AdvertismentAdapter(Context context, List<AdvertisementItem> items){
        super(context, 0, items);
        this.context = context;
        loader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final AdvertisementItem item = getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.advertisement_item_layout, parent, false);
            holder = new ViewHolder();
            holder.ivAdvertisement = convertView.findViewById(R.id.ivAdvertisement);
            // Only rows inflated here get a holder, and the else branch depends on that tag being
            // present on every recycled view.
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // Runs on every bind, including recycled rows, so the ImageView is pointed at this
        // position's URL instead of keeping the image of the item shown before.
        loader.displayImage(item.getAdvertisement_image(), holder.ivAdvertisement);
        return convertView;
    }

    class ViewHolder{
        ImageView ivAdvertisement;
    }

}
