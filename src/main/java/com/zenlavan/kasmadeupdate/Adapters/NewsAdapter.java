/*
 * Binds a list of news items where each row can show one of three sections from the same inflated
 * view: a headline block, a normal news block or an advertisement image. getView picks the section
 * from the item's news type, toggles the visibility of all three and loads photos with Picasso.
 * Rows are reused through a ViewHolder tag, so each branch sets the visibility of every section
 * and resets images itself. The constructor initializes the shared ImageLoader singleton with a
 * default configuration, while getView loads images only with Picasso.
 */
package com.zenlavan.kasmadeupdate.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavan.kasmadeupdate.DataModels.NewsItem;
import com.zenlavan.kasmadeupdate.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsItem> {

    ImageLoader loader;

    Context context;
    public NewsAdapter(Context context, List<NewsItem> items){
        super(context, 0, items);
        this.context = context;
        loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The news type must be non-null, since it is logged and compared with equals below.
        final NewsItem item = getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_layout, parent, false);
            holder = new ViewHolder();
            holder.rlHeadline = convertView.findViewById(R.id.rlHeadline);
            holder.llNormalNews = convertView.findViewById(R.id.llNormalNews);
            holder.ivHeadlineImage = convertView.findViewById(R.id.ivHeadlineImage);
            holder.tvHeadline = convertView.findViewById(R.id.tvHeadline);
            holder.tvHeadlineDate = convertView.findViewById(R.id.tvHeadingNewsDate);
            holder.ivNewsPhoto = convertView.findViewById(R.id.ivNewsPhoto);
            holder.tvNewsHeading = convertView.findViewById(R.id.tvNewsHeading);
            holder.tvNewsDate = convertView.findViewById(R.id.tvNewsDate);
            holder.tvNewsViews = convertView.findViewById(R.id.tvNewsViews);
            holder.tvNewsComments = convertView.findViewById(R.id.tvNewsComments);
            holder.ivAdvertisement = convertView.findViewById(R.id.ivAdvertisement);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Log.e("ni.getNews_type()", item.getNews_type());
        // A type other than headline, normal or advertise changes nothing, so the row keeps the
        // visibility and content left by whichever item last used this view.
        if(item.getNews_type().equals("headline")){
            holder.rlHeadline.setVisibility(View.VISIBLE);
            holder.llNormalNews.setVisibility(View.GONE);
            holder.tvHeadline.setText(item.getNews_heading());
            holder.tvHeadlineDate.setText(item.getNews_date());
            String news_photo = item.getNews_photo();
             Log.e("url", ""+news_photo);
            // The photo must be non-null here. When it is empty no load is issued and the
            // ImageView shows the logo instead of a recycled row's photo.
            if(news_photo.length() > 0){
                Picasso.with(context).load(news_photo).placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.ivHeadlineImage);
            }else{
                Picasso.with(context).cancelRequest(holder.ivHeadlineImage);
                holder.ivHeadlineImage.setImageResource(R.drawable.logo);
            }
            // Hides the ad view, which an earlier advertise item may have made visible on this
            // recycled row.
            holder.ivAdvertisement.setVisibility(View.GONE);
        }
        else if(item.getNews_type().equals("normal")){
            holder.llNormalNews.setVisibility(View.VISIBLE);
            holder.rlHeadline.setVisibility(View.GONE);
            holder.tvNewsHeading.setText(item.getNews_heading());
            holder.tvNewsDate.setText(item.getNews_date());
            holder.tvNewsComments.setText(item.getNews_comments());
            // The view count is shown with a fixed suffix; for example, 42 becomes 42 Views.
            holder.tvNewsViews.setText(item.getNews_views()+" Views");
            String news_photo = item.getNews_photo();
            // Same rule as the headline photo: a non-empty photo loads with the logo as
            // placeholder and error image, while an empty one cancels any pending load into the
            // view and shows the logo.
            if(news_photo.length() > 0){
                Picasso.with(context).load(news_photo).placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.ivNewsPhoto);
            }else{
                Picasso.with(context).cancelRequest(holder.ivNewsPhoto);
                holder.ivNewsPhoto.setImageResource(R.drawable.logo);
            }
            holder.ivAdvertisement.setVisibility(View.GONE);
        }
        else if(item.getNews_type().equals("advertise")){
            // An ad needs a photo name that is non-blank after trimming; otherwise the ad view is
            // hidden and the row shows none of the three sections.
            if(item.getNews_photo() != null && item.getNews_photo().trim().length() > 0){
                holder.ivAdvertisement.setVisibility(View.VISIBLE);
                // Here the photo field holds only a file name, which is appended to a fixed image
                // path; a name ad1.png gives that path followed by ad1.png.
                String ad_url = "http://media-host.example/images/android_adv/" + item.getNews_photo();
                Log.e("ad_url", ad_url);
                if(ad_url.length() > 0){
                    Picasso.with(context).load(ad_url).placeholder(R.drawable.load).error(R.drawable.load).into(holder.ivAdvertisement);
                }
            }
            else{
                holder.ivAdvertisement.setVisibility(View.GONE);
            }
            holder.rlHeadline.setVisibility(View.GONE);
            holder.llNormalNews.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        RelativeLayout rlHeadline;
        ImageView ivHeadlineImage, ivNewsPhoto, ivAdvertisement;
        TextView tvHeadline, tvHeadlineDate, tvNewsHeading,
                 tvNewsDate, tvNewsViews, tvNewsComments;
        LinearLayout llNormalNews;
    }

}
