/*
 * Draws a tab strip for a ViewPager: one TextView per title, each sized as a fraction of the
 * screen width, plus a rounded line painted under the strip before the children are drawn.
 * setupWithViewPager adds a page listener that moves the line while pages scroll, recolors tabs
 * when a page is selected, and forwards each event to an optional IndicatorPageListener; tab
 * clicks in turn select pages on the pager. The line sits at lineStartOffset plus scrollOffset,
 * and lineStartOffset is only set once onSizeChanged has run. setupWithViewPager must come before
 * updateTabItemTitles or any tab click, because both read viewPager.
 */
package com.ralbetec.jalnoren.android.appmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.util.DensityUtils;

public class ViewPagerIndicator extends LinearLayout {
    public ViewPager viewPager;// 与之绑定的ViewPager
    private int visibleTabCount;// 可见的tab数量
    private IndicatorPageListener pageChangeListener;
    private Paint paint;
    private String[] titles;
    private int lineWidth,lineStartOffset;// 指示线的宽度和起始偏移
    private float scrollOffset;// 指示线随页面滚动的偏移
    private int selectedTextColor;
    // 默认值的tab最大宽度
    private final int maxTabWidth = (int) (1.0f * getScreenWidth() / 3);
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibleTabCount = 3; //默认个数为3
        selectedTextColor = 0XFFFFFFFF;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.appmanager_ViewPagerIndicator);

        // A negative item_count falls back to three visible tabs, and any value from zero up is
        // taken as is.
        int n = a.getInt(R.styleable.appmanager_ViewPagerIndicator_appmanager_item_count, 3);
        if (n >= 0) {
            visibleTabCount = n;
        } else {
            visibleTabCount = 3;
        }
        // The TypedArray is recycled as soon as the one value has been read.
        a.recycle();
        // 画笔指示器
        paint = new Paint();
        paint.setColor(selectedTextColor);
        // The stroke is 4dp wide and the line is drawn 2dp above the bottom edge, so the lower
        // half of the stroke reaches the bottom of the view.
        paint.setStrokeWidth(DensityUtils.dpToPx(4));
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore keep the translation from shifting the children, and drawing the line
        // before super.dispatchDraw puts the tab text on top of it.
        canvas.save();
        canvas.translate(lineStartOffset + scrollOffset, getHeight() - DensityUtils
                .dpToPx(2));// 画布平移
        canvas.drawLine(0, 0, lineWidth, 0, paint);// 在新位置画底部的线
        canvas.restore();
        super.dispatchDraw(canvas);
    }


    // 指示器的初始化
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineWidth = DensityUtils
                .dpToPx(40);
        // Centers a 40dp line under the first tab using integer division; for example, a width of
        // 1080, 3 tabs and a 120px line give 1080/3/2 - 60 = 120.
        lineStartOffset = getWidth() / visibleTabCount / 2 - lineWidth / 2;

    }

    // 设置可见的tab个数
    public void setVisibleTabCount(int count) {
        this.visibleTabCount = count;
        // lineWidth is only clamped here, not recomputed, so before onSizeChanged it is still
        // zero.
        lineWidth = Math.min(maxTabWidth, lineWidth);
        // getWidth is zero before the first layout, so the offset is only meaningful once the view
        // has been measured.
        lineStartOffset = getWidth() / visibleTabCount / 2 - lineWidth / 2;
    }

    // 设置标题
    public void setTabItemTitles(String[] datas) {
        // A null or empty array leaves the existing tabs and titles untouched.
        if (datas != null && datas.length > 0) {
            removeAllViews();
            this.titles = datas;
            for (String title : titles) {
                addView(createTabView(title));
            }
            // The new child views need fresh click listeners because the old ones were removed.
            bindTabClickListeners();
        }
    }

    // 更新标题，并按当前页刷新选中状态
    public void updateTabItemTitles(String[] datas) {
        if (datas != null && datas.length > 0) {
            removeAllViews();
            this.titles = datas;
            for (String title : titles) {
                addView(createTabView(title));
            }
            bindTabClickListeners();
            // This needs viewPager to be set, so setupWithViewPager has to run first.
            int currentPos = viewPager.getCurrentItem();
            updateTabColors(currentPos);
            // This repeats the selected color that updateTabColors has already applied to the same
            // child.
            setSelectedTab(currentPos);
        }
    }

    // 回调接口对象
    public void setOnPageChangeListener(IndicatorPageListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /*
    * 关键方法，将viewPager与指示器绑定
    * */
    public void setupWithViewPager(ViewPager viewPager, int initialIndex) {
        this.viewPager = viewPager;
        // A new listener is added on every call, so binding the same pager twice delivers each
        // event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected2(pos);
                }
                updateTabColors(pos);
            }

            @Override
            public void onPageScrolled(int pos, float positionOffset,
                                       int positionOffsetPixels) {
                updateIndicatorOffset(pos, positionOffset); // 更新指示器位置
                if (pageChangeListener != null) {
                    // 回调页面滚动监听
                    pageChangeListener.onPageScrolled2(pos, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    // 回调页面滚动状态监听
                    pageChangeListener.onPageScrollStateChanged2(state);
                }
            }
        });
        // The tabs are recolored directly here instead of relying on onPageSelected to fire for
        // the initial page.
        viewPager.setCurrentItem(initialIndex);
        updateTabColors(initialIndex);
        setSelectedTab(initialIndex);
    }

    /**
     * Out of range, getChildAt returns null, which fails the instanceof test, so nothing changes.
     */
    protected void setSelectedTab(int pos) {
        View view = getChildAt(pos);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selectedTextColor);
        }
    }

    /**
     * Every TextView child gets the unselected color except the one at position; if position
     * matches no child, all tabs become unselected.
     */
    private void updateTabColors(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            if (tabView instanceof TextView) {
                if (position == i) {
                    ((TextView) tabView).setTextColor(selectedTextColor);
                } else {
                    ((TextView) tabView).setTextColor(0XFFDEF2FF);
                }
            }
        }
    }

    public void bindTabClickListeners() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            final int tabIndex = i;
            View v = getChildAt(i);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The switch has only a default branch, so every tab index simply selects the
                    // page with the same index.
                    switch (tabIndex){
                        default:
                            viewPager.setCurrentItem(tabIndex);
                           break;
                    }

                }
            });
        }
    }

    private TextView createTabView(String title) {
        TextView tv = new TextView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Widths come from the display width rather than this view's width; for example, 1080/3 =
        // 360 px per tab.
        params.width = getScreenWidth() / visibleTabCount;
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0XFFDEF2FF);
        tv.setWidth(getScreenWidth() / visibleTabCount);
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(params);
        return tv;
    }

    public void updateIndicatorOffset(int position, float positionOffset) {
        // The integer tab width is computed first and then scaled by the fractional page position;
        // for example, a width of 1080 with 3 tabs, position 1 and offset 0.5 gives 360 * 1.5 =
        // 540.
        this.scrollOffset = getWidth() / visibleTabCount
                * (position + positionOffset);
        int textViewWidth = getScreenWidth() / visibleTabCount;
        // The strip itself scrolls only during a swipe (offset above zero) and only when there are
        // more tabs than fit on screen.
        if (positionOffset > 0) {
            if (getChildCount() > visibleTabCount) {
                if (visibleTabCount != 1) {
                    // From position count-2 onward the strip scrolls to keep the current tab in
                    // the second-to-last visible slot; for example, with 3 visible tabs, 360px
                    // tabs, position 2 and offset 0.5, it scrolls to (2-1)*360 + 180 = 540.
                    if(position >= visibleTabCount - 2){
                        this.scrollTo(
                                (position - (visibleTabCount - 2)) * textViewWidth
                                        + (int) (textViewWidth * positionOffset), 0);
                    }
                } else {
                    // With one visible tab, the strip scrolls a full tab width for each page.
                    this.scrollTo(
                            position * textViewWidth
                                    + (int) (textViewWidth * positionOffset), 0);
                }
            }
        }
        // 最后的重绘
        invalidate();
    }

    // 视图加载完成之后的操作
    @Override
    protected void onFinishInflate() {
        Log.e("TAG", "onFinishInflate");
        super.onFinishInflate();
        // Tabs declared in XML get a fixed width, and their weight is cleared so LinearLayout does
        // not stretch them.
        int cCount = getChildCount();
        if (cCount == 0)
            return;
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }
        // Children inflated from XML are wired for clicks in the same way as tabs created from
        // titles.
        bindTabClickListeners();
    }

    /**
     * Returns the full display width in pixels; the tab widths and strip scrolling use it, while
     * the line offsets use getWidth.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 滚动回调接口
     *
     */
    public interface IndicatorPageListener {
        /**
         * Called from onPageSelected before the tabs are recolored.
         */
        void onPageSelected2(int position);

        /**
         * Called after the indicator offset has been updated and the strip has been redrawn.
         */
        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged2(int state);
    }
}
