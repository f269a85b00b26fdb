/*
 * Backs a ViewPager of welcome pages. Each page is built from row_welcome_slider with an image, a
 * title and a description taken from three lists at the same index. getCount uses the image list,
 * so titles and descriptions need at least as many entries. instantiateItem adds the inflated page
 * to the container and returns that same view as the page key. isViewFromObject compares that key
 * by identity and destroyItem removes it, and the casts in both require the layout root to be a
 * LinearLayout.
 */
package com.renveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renveren.R;

import java.util.ArrayList;

public class WelcomeSliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    LayoutInflater inflater;


    public WelcomeSliderAdapter(Context context, ArrayList<Integer> images, ArrayList<String> titles, ArrayList<String> descriptions) {
        this.context = context;
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.row_welcome_slider, container, false);
        ImageView imgSlider = view.findViewById(R.id.ivSlide);
        container.addView(view);
        try {
            // Each image is a resource id. DiskCacheStrategy.ALL lets Glide keep both source and
            // decoded data on disk. A load error is printed, and the page still gets its texts.
            Glide.with(context).load(images.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgSlider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvText = view.findViewById(R.id.tvText);
        TextView tvBottom = view.findViewById(R.id.tvBottom);
        tvText.setText(titles.get(position));
        // Concatenating "" turns a null description into the text "null" rather than passing null
        // to setText.
        tvBottom.setText(descriptions.get(position) + "");

        return view;
    }
}
