/*
 * Shows a looping, auto-advancing banner pager with indicator dots, a page counter, and the title
 * and description of the current entry. Callers set the data with setBannerInfos and then call
 * start or startAtPosition. That builds one ImageView per page, with a copy of the last entry at
 * page 0 and of the first at page count + 1, then rebuilds the dots and installs the adapter. The
 * page-change callbacks keep currentPosition, the dots and the texts in step, and they jump off
 * the copy pages without animation so the loop appears endless. A handler runnable advances the
 * pager every 5000 ms, and touches pause and restart it.
 */
package com.talnovex.milo.milo.buyvip;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.utils.ScreenUtils;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.home.data.MiloBannerInfo;
import com.talnovex.milo.milo.widget.banner.BannerHandler;
import com.talnovex.milo.milo.widget.banner.BannerScroller;
import com.talnovex.milo.milo.widget.banner.BannerViewPager;
import com.talnovex.milo.milo.widget.banner.OnBannerClickListener;
import com.talnovex.milo.milo.widget.banner.OnBannerItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * vip banner自定义。
 */
public class VipPagerBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public String tag = "banner";

    private int indicatorWidth;

    private int indicatorHeight;

    private int indicatorMargin = 5;

    /**
     * Values 1, 4 and 5 keep the dot list in step with the pages, and only 1 and 4 also add the
     * dots to indicatorLayout. Values 3, 4 and 5 require titles to have as many entries as
     * bannerInfos.
     */
    private int indicatorMode = 1;

    private int delayTime = 5000;

    /**
     * Page-change animation length in ms, handed to the BannerScroller in initScroller.
     */
    private int scrollTime = 800;

    private boolean autoPlay = true;

    /**
     * Swiping is enabled in setData only when this is true and there is more than one entry.
     */
    private boolean scrollable = true;

    private DisplayMetrics displayMetrics;


    private int selectedDrawableRes = R.drawable.live_onetoone_gray_radius;

    private int unselectedDrawableRes = R.drawable.live_onetoone_white_radius;

    private BannerViewPager viewPager;

    private int mLayoutResId = R.layout.live_onetoone_vip_banner;

    private List<String> titles;

    private List<MiloBannerInfo> bannerInfos;

    private List<ImageView> imageViews;

    private List<ImageView> indicatorDots;

    private Context context;

    private BannerPagerAdapter pagerAdapter;

    private BannerScroller scroller;

    /**
     * Number of real entries, set by setBannerInfos; after setImageList the pager has count + 2
     * pages.
     */
    private int count = 0;

    /**
     * -1 leaves the gravity that the inflated layout gives indicatorLayout.
     */
    private int gravity = -1;

    /**
     * Pager position whose dot is currently drawn selected; it starts at 1, the first real page.
     */
    private int lastPosition = 1;

    /**
     * Pager position from 0 to count + 1, written by onPageSelected and by the auto-play runnable.
     */
    private int currentPosition;

    /**
     * 6 maps to FIT_XY in setScaleType.
     */
    private int scaleType = 6;

    private BannerHandler handler = new BannerHandler();

    /**
     * Default indicator width and height, one eightieth of the screen width in px; for example,
     * 1080 px gives 13.
     */
    private int dotUnitSize;

    private LinearLayout indicatorLayout;

    private TextView titleView;

    private TextView descView;

    private TextView pageNumberView;

    /**
     * Automatic loop runnable
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && autoPlay) {
                //count + 1：规定每一轮轮播为 count + 1。假设count是5，则currentPosition = 1[2,3,4,5,6,1]
                currentPosition = currentPosition % (count + 1) + 1;
                // A result of 1 means the previous step landed on the copy page count + 1. The
                // pager jumps to the real first page without animation and reposts at once, so the
                // next run animates on to page 2 with no extra 5000 ms pause.
                if (currentPosition == 1) {
                    viewPager.setCurrentItem(currentPosition, false);
                    handler.post(autoPlayRunnable);
                } else {
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(autoPlayRunnable, 5000L);
                }
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (indicatorMode == 1
                || indicatorMode == 4
                || indicatorMode == 5) {
            // The dot index is position - 1 wrapped into 0..count - 1, so page 0 lights the last
            // dot and page count + 1 lights the first. For example, with count 3 and position 0,
            // (0 - 1 + 3) % 3 = 2.
            indicatorDots.get((lastPosition - 1 + count) % count).setImageResource(unselectedDrawableRes);
            indicatorDots.get((position - 1 + count) % count).setImageResource(selectedDrawableRes);
            lastPosition = position;
        }
        // Copy pages are mapped to the real page they show before the texts are set: 0 becomes
        // count and count + 1 becomes 1.
        if (position == 0) {
            position = count;
        }
        if (position > count) {
            position = 1;
        }
        if (position <= count) {


            // The counter is 1-based, such as 2/3, and the title and description come from entry
            // position - 1.
            pageNumberView.setText(new StringBuilder().append(position).append("/").append(count));
            titleView.setText(bannerInfos.get(position - 1).configTitle);
            descView.setText(bannerInfos.get(position - 1).configDesc);

        }


    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // The first and last pages are copies; jump to the matching real page
        switch (state) {
            // A drag that starts on a copy page is moved first to the real page it copies, so the
            // finger continues from a page that has real neighbours.
            case BannerViewPager.SCROLL_STATE_DRAGGING:
                if (currentPosition == 0) {
                    viewPager.setCurrentItem(count, false);
                } else {
                    if (currentPosition == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                break;
            case BannerViewPager.SCROLL_STATE_SETTLING:

                break;
            case BannerViewPager.SCROLL_STATE_IDLE:

                // After settling on a copy, the pager makes the same silent jump. For example,
                // with count 3, landing on 4 moves to 1 and landing on 0 moves to 3.
                if (currentPosition == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(count, false);
                    }
                }
                break;
        }

    }

    public VipPagerBanner(Context context) {
        this(context, null);
    }

    public VipPagerBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPagerBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        titles = new ArrayList<>();
        bannerInfos = new ArrayList<>();
        imageViews = new ArrayList<>();
        indicatorDots = new ArrayList<>();

        displayMetrics = context.getResources().getDisplayMetrics();

        // Computed before initView because handleTypedArray uses it as the default indicator size.
        dotUnitSize = displayMetrics.widthPixels / 80;
        initView(context, attrs);
    }

    /**
     * 打开布局到当前视图
     *
     * @param context 上下文
     */
    private void initView(Context context, AttributeSet attrs) {
        imageViews.clear();
        // Attributes are read before inflating because they can replace mLayoutResId.
        handleTypedArray(context, attrs);

        View view = LayoutInflater.from(context).inflate(mLayoutResId, this, true);

        viewPager = (BannerViewPager) view.findViewById(R.id.bannerViewPager);
        int height = ScreenUtils.getScreenHeight(getContext());
        // The pager height is 225/640 of the screen height; for example, 1920 px gives 675 px.
        viewPager.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((height * 1.0) * 225 / 640)));
        viewPager.setPageMargin(ScreenUtils.dp2px(getContext(), 14));
        indicatorLayout = (LinearLayout) view.findViewById(R.id.circleIndicator);
        pageNumberView = (TextView) view.findViewById(R.id.tv_number);


        titleView = (TextView) view.findViewById(R.id.tv_tip);
        descView = (TextView) view.findViewById(R.id.tv_tip_99);
        // Runs after viewPager is looked up, since the scroller is installed into it.
        initScroller();
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // Without attributes the field initializers stay, and indicatorWidth and indicatorHeight
        // remain 0.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.Banner_indicator_width, dotUnitSize);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.Banner_indicator_height, dotUnitSize);
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.Banner_indicator_margin, indicatorMargin);
        // The fallbacks here are the reverse of the field initializers: selected falls back to the
        // white drawable and unselected to the gray one.
        selectedDrawableRes = typedArray.getResourceId(R.styleable.Banner_indicator_drawable_selected,
                R.drawable.live_onetoone_white_radius);
        unselectedDrawableRes = typedArray.getResourceId(R.styleable.Banner_indicator_drawable_unselected,
                R.drawable.live_onetoone_gray_radius);
        scaleType = typedArray.getInt(R.styleable.Banner_image_scale_type, scaleType);
        Log.e("VipPagerBanner", "scaleType  " + scaleType);
        delayTime = typedArray.getInt(R.styleable.Banner_delay_time, 2000);
        scrollTime = typedArray.getInt(R.styleable.Banner_scroll_time, 800);
        autoPlay = typedArray.getBoolean(R.styleable.Banner_is_auto_play, true);
        mLayoutResId = typedArray.getResourceId(R.styleable.Banner_banner_layout, mLayoutResId);
        // The TypedArray must be recycled once every value has been read from it.
        typedArray.recycle();
        Log.i("yang", "handleTypedArray: " + indicatorWidth);
    }

    /**
     * Set viewpager scroller to change the duration
     */
    private void initScroller() {
        try {
            // Replaces ViewPager's private mScroller by reflection so page changes animate over
            // scrollTime ms. If the field cannot be found or set, the error is logged and the
            // pager keeps its own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(scrollTime);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    /**
     * Set image collection
     */
    public VipPagerBanner setBannerInfos(List<MiloBannerInfo> bannerInfos) {

        // The list is stored as given and count is taken from its size. A null list throws here,
        // and this call must come before start because every later step reads count.
        this.bannerInfos = bannerInfos;
        count = this.bannerInfos.size();
        return this;
    }

    /**
     * Start at the first position.
     */
    public VipPagerBanner start() {
        return startAtPosition(0);
    }

    /**
     * Start at the specified position
     */
    public VipPagerBanner startAtPosition(int position) {
        // position counts real entries from 0 and is shifted by one because pager page 0 is the
        // copy of the last entry, so start() opens on pager page 1. The order of the three calls
        // matters: the dots and pages must exist before the adapter is set.
        try {
            updateIndicatorVisibility();
            setImageList(bannerInfos);
            setData(position + 1);
        } catch (OutOfMemoryError e) {
            // the banner is left as it is
        }
        return this;
    }

    /**
     * Check the number of titles
     * If the number of titles does not match the number of images, then an exception will be thrown
     */
    private void checkTitleCount() {
        if (titles.size() != bannerInfos.size()) {
            throw new RuntimeException("[Banner] --> The number of titles and images is different");
        }
    }

    /**
     * Update the indicator style
     */
    private void updateIndicatorVisibility() {
        // Dots are hidden when there is one entry or none. Modes other than 1, 3, 4 and 5 change
        // nothing.
        switch (indicatorMode) {
            case 1:
                indicatorLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                checkTitleCount();
                break;
            case 4:
                indicatorLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                checkTitleCount();
                break;
            case 5:
                checkTitleCount();
                break;
            default:
                break;
        }
    }

    /**
     * Clear the pages and rebuild the indicator dots.
     */
    private void resetImages() {
        // Empties the page list before setImageList refills it; dots are rebuilt only in the modes
        // that use them.
        imageViews.clear();
        Log.i("yang", "initImages: " + indicatorMode);
        if (indicatorMode == 1
                || indicatorMode == 4
                || indicatorMode == 5) {
            createIndicators();
        }
    }

    /**
     * Set viewpager image
     */
    private void setImageList(List<MiloBannerInfo> imageUrls) {
        // On an empty or null list no pages are built, but startAtPosition still goes on to
        // setData with an adapter of zero pages.
        if (imageUrls == null || imageUrls.size() <= 0) {
            Log.e(tag, "The image data set is empty.");
            return;
        }
        resetImages();
        // Pages 0 and count + 1 repeat the last and the first banner so the pager can loop
        for (int i = 0; i <= count + 1; i++) {
            ImageView imageView;
            imageView = new ImageView(context);
            setScaleType(imageView);
            MiloBannerInfo bannerInfo;
            // With count 3, the pages come out as entries [2, 0, 1, 2, 0].
            if (i == 0) {
                bannerInfo = imageUrls.get(count - 1);
            } else if (i == count + 1) {
                bannerInfo = imageUrls.get(0);
            } else {
                bannerInfo = imageUrls.get(i - 1);
            }

            imageViews.add(imageView);

            // configDrawable is cast to int and loaded as a resource id.
            ImageLoader.loadResource((int) bannerInfo.configDrawable, imageView);
        }
    }

    /**
     * Set scale type
     */
    private void setScaleType(View imageView) {
        if (imageView instanceof ImageView) {
            ImageView view = (ImageView) imageView;
            // Values 0 to 7 map to ImageView.ScaleType constants; any other value leaves the
            // view's default.
            switch (scaleType) {
                case 0:
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                case 1:
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 2:
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    break;
                case 3:
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 4:
                    view.setScaleType(ImageView.ScaleType.FIT_END);
                    break;
                case 5:
                    view.setScaleType(ImageView.ScaleType.FIT_START);
                    break;
                case 6:
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 7:
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Create an indicator
     */
    private void createIndicators() {
        indicatorDots.clear();
        indicatorLayout.removeAllViews();
        // Each dot is 6 dp square with indicatorMargin on both sides, and only the first starts
        // selected, matching the pager opening on page 1.
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(context);

            indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 6));
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            if (i == 0) {
                indicator.setImageResource(selectedDrawableRes);
            } else {
                indicator.setImageResource(unselectedDrawableRes);
            }
            indicatorDots.add(indicator);
            // In mode 5 the dots are tracked for onPageSelected but never added to the layout.
            if (indicatorMode == 1
                    || indicatorMode == 4) {
                indicatorLayout.addView(indicator, params);
            }
        }
    }

    /**
     * Set up listeners and data
     */
    private void setData(int start) {
        // The adapter and listener are created once, so repeated starts do not register this
        // listener twice. setAdapter still runs each time so the rebuilt pages are picked up.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(start);

        if (gravity != -1) {
            indicatorLayout.setGravity(gravity);
        }

        // A single entry is not swipeable, which also keeps the copy pages out of reach.
        if (scrollable && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }

        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * Start play
     */
    public void startAutoPlay() {
        // Removing first leaves at most one pending run, so repeated calls, such as one per
        // touch-up, do not stack.
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, 5000L);
    }

    /**
     * Stop play
     */
    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play pauses while a finger is down and restarts with a full 5000 ms wait when the
        // gesture ends or is cancelled. The event is always passed on to the children.
        if (autoPlay) {
            int action = ev.getAction();

            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Map a pager position to the index in the banner data
     */
    public int getRealPosition(int position) {
        // Maps a pager position to an entry index. For example, with count 3, position 0 gives -1
        // % 3 = -1, corrected to 2, and position 4 gives 0. count must be above zero.
        int realPosition = (position - 1) % count;
        if (realPosition < 0)
            realPosition += count;
        return realPosition;
    }

    /**
     * Builds a vipbanner_item view for each pager page and places the prebuilt ImageView for that
     * position under its title and description.
     */
    class BannerPagerAdapter extends PagerAdapter {

        /**
         * Records the most recent view built for each position.
         */
        public HashMap<Integer, View> hashMap = new HashMap<>();

        @Override
        public int getCount() {
            // Equals count + 2 after setImageList has run, or 0 when it returned early.
            return imageViews.size();
        }

        /**
         * Get the corresponding interface depending on the position
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = View.inflate(container.getContext(), R.layout.vipbanner_item, null);
            ConstraintLayout parent = (ConstraintLayout) view.findViewById(R.id.parent);

            TextView titleView = (TextView) view.findViewById(R.id.tv_tip);
            TextView descriptionView = (TextView) view.findViewById(R.id.tv_tip_99);

            //加载数据
            if (position == 0) {
                // Page 0 and the last page show the texts of the entries they copy, matching the
                // images setImageList chose.
                titleView.setText(bannerInfos.get(bannerInfos.size() - 1).configTitle);
                descriptionView.setText(bannerInfos.get(bannerInfos.size() - 1).configDesc);
            } else if (position == imageViews.size() - 1) {
                titleView.setText(bannerInfos.get(0).configTitle);
                descriptionView.setText(bannerInfos.get(0).configDesc);
            } else {
                titleView.setText(bannerInfos.get(position - 1).configTitle);
                descriptionView.setText(bannerInfos.get(position - 1).configDesc);
            }

            ImageView imageView = imageViews.get(position);
            // A view can have only one parent, so the shared ImageView is detached from an earlier
            // page before being added as the first child, where it draws under the texts.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(imageView);
            }
            parent.addView(imageView, 0);

            hashMap.put(position, view);


            // Click event
            if (onItemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }
            if (onBannerClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClickListener.onBannerClick(getRealPosition(position));
                    }
                });
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Only the page view is removed; its ImageView stays in imageViews and is moved into
            // the next view built for that position.
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private OnBannerItemClickListener onItemClickListener;

    /**
     * Set the picture click event listener [return position]
     */
    @Deprecated
    public VipPagerBanner setOnBannerItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        return this;
    }

    private OnBannerClickListener onBannerClickListener;

    /**
     * Set the picture click event listener [return position]
     */
    public VipPagerBanner setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;

        return this;
    }

}
