// Small working replacement for Banner 1.x: a ViewPager with one ImageView per image, filled by the ImageLoader.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.youth.banner.loader.ImageLoader;
import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private List<?> images = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader loader;
    private ViewPager pager;

    public Banner(Context context) { super(context); }

    public Banner(Context context, AttributeSet attrs) { super(context, attrs); }

    public Banner setImages(List<?> list) {
        images = list != null ? list : new ArrayList<>();
        return this;
    }

    // No indicator is drawn.
    public Banner setBannerStyle(int bannerStyle) { return this; }

    /**
     * The gravity is ignored here; the library uses it to place the indicator.
     */
    public Banner setIndicatorGravity(int gravity) { return this; }

    public Banner setImageLoader(ImageLoader imageLoader) {
        loader = imageLoader;
        return this;
    }

    /**
     * Pages here neither turn by themselves nor wrap around, unlike Banner 1.x, whose start begins
     * timed auto-play by default over a looping pager.
     */
    public Banner start() {
        imageViews.clear();
        for (Object path : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (loader != null) loader.displayImage(getContext(), path, view);
            imageViews.add(view);
        }
        if (pager == null) {
            pager = new ViewPager(getContext());
            pager.setId(View.generateViewId());
            addView(pager, new LayoutParams(-1, -1));
        }
        List<ImageView> pages = new ArrayList<>(imageViews);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return pages.size(); }

            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

            @NonNull @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public List<ImageView> getImageViews() { return imageViews; }
}
