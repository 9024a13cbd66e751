/*
 * Shows video entries as list rows with a title and a thumbnail. The constructor initializes the
 * shared ImageLoader singleton with a default configuration. getView reuses rows through a
 * ViewHolder tag, sets the title and has that loader fetch the thumbnail URL into the row's
 * ImageView.
 */
package com.zenlavan.kasmadeupdate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavan.kasmadeupdate.DataModels.VideoItem;
import com.zenlavan.kasmadeupdate.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<VideoItem> {

    Context context;
    ImageLoader loader;

    /**
     * Takes a raw List, so the element type is not checked here; elements must be VideoItem
     * instances, and a wrong type surfaces as a ClassCastException only when its row is bound.
     */
    public VideoAdapter(Context context, List items){
        super(context, 0, items);
        this.context = context;
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final VideoItem item = getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tvVideoTitle = convertView.findViewById(R.id.tvVideoTitle);
            holder.ivVideoThumb = convertView.findViewById(R.id.ivVideoThumb);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        holder.tvVideoTitle.setText(item.getVideo_title());
        loader.displayImage(item.getVideo_thumb_url(), holder.ivVideoThumb);

        return convertView;
    }

    class ViewHolder{
        TextView tvVideoTitle;
        ImageView ivVideoThumb;
    }
}
