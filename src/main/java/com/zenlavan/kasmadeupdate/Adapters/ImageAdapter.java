/*
 * Pager adapter that shows one image URL per page. Each page is a fresh ImageView that Picasso
 * fills; it is added to the container and returned as the page key. The pager later hands that
 * same object back to isViewFromObject and destroyItem, which is why both compare or cast it
 * directly as the view.
 */
package com.zenlavan.kasmadeupdate.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenlavan.kasmadeupdate.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<String> imageurls;

    public ImageAdapter(Context mContext, ArrayList<String> imageurls) {
        this.mContext = mContext;
        this.imageurls = imageurls;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.getResources().getColor(R.color.colorBlack);
        // A null or empty URL issues no load, so that page's ImageView stays without an image;
        // otherwise the logo is shown while loading and on error.
        if (imageurls.get(position) != null && imageurls.get(position).length() > 0) {
            Picasso.with(mContext).load(imageurls.get(position)).placeholder(R.drawable.logo).error(R.drawable.logo).into(imageView);
        }
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return imageurls.size();

    }

}
