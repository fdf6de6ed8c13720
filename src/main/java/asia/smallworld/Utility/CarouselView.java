package asia.smallworld.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of pageCount views built by the ViewListener, advancing by itself every slideInterval ms
 * and starting over after the last page. Written with Java getters and setters so Kotlin callers
 * can use both the property and the setter form.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private final CarouselAdapter adapter = new CarouselAdapter();
    private ViewListener viewListener;
    private int pageCount;
    private int slideInterval;

    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
            postDelayed(this, slideInterval);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        adapter.notifyDataSetChanged();
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        adapter.notifyDataSetChanged();
        restartSliding();
    }

    public int getSlideInterval() {
        return slideInterval;
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
        restartSliding();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartSliding();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Sliding runs only while attached, with a positive interval and more than one page.
     */
    private void restartSliding() {
        removeCallbacks(slideRunnable);
        if (slideInterval > 0 && pageCount > 1 && isAttachedToWindow()) {
            postDelayed(slideRunnable, slideInterval);
        }
    }

    private class CarouselAdapter extends PagerAdapter {

        /**
         * No page exists until a listener can build it.
         */
        @Override
        public int getCount() {
            return viewListener == null ? 0 : pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object item) {
            return view == item;
        }

        /**
         * Pages are rebuilt after every change of listener or count.
         */
        @Override
        public int getItemPosition(@NonNull Object item) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = viewListener.setViewForPosition(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object item) {
            container.removeView((View) item);
        }
    }
}
