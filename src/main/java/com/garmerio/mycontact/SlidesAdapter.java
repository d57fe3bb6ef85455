/*
 * Supplies onboarding pages to a ViewPager. Each page inflates slides_layot and shows the Turkish
 * or English slide image for its position, depending on the device language. Its text is set to
 * the device brand, model and board. destroyItem removes the same view that instantiateItem added
 * and returned.
 */
package com.garmerio.mycontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class SlidesAdapter extends android.support.v4.view.PagerAdapter {
    Context context;
    LayoutInflater inflater;

    /**
     * getCount uses this array's length, so turkishSlides must be at least as long, or a Turkish
     * device would index past its end.
     */
    int englishSlides[] = {R.drawable.pageeng, R.drawable.pageeng, R.drawable.pageeng,R.drawable.pageeng,R.drawable.pageeng};
    int turkishSlides[] = {R.drawable.pagetr, R.drawable.pagetr,  R.drawable.pagetr,R.drawable.pagetr, R.drawable.pagetr};
    String deviceModel, deviceBrand, deviceBoard;

    public SlidesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return englishSlides.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == ((ConstraintLayout) object);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.slides_layot, container, false);


        deviceModel = Build.MODEL;
        deviceBrand = Build.BRAND;
        deviceBoard = Build.BOARD;

        ImageView slidesImageView = v.findViewById(R.id.slider_image);
        TextView slidesTitle = v.findViewById(R.id.slides_text);

        // Only the exact language code "tr" picks the Turkish images; every other language gets
        // the English ones.
        String language = Locale.getDefault().getLanguage();

        if(language.equals("tr"))
        {
            slidesImageView.setImageResource(turkishSlides[position]);
            slidesTitle.setText(deviceBrand+" "+deviceModel+" "+deviceBoard);
        }
        else {
            slidesImageView.setImageResource(englishSlides[position]);
            slidesTitle.setText(deviceBrand+" "+deviceModel+" "+deviceBoard);
        }

        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of slides_layot to be a ConstraintLayout.
        container.removeView((ConstraintLayout) object);
    }
}
