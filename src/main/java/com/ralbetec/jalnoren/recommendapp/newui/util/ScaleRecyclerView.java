/*
 * A RecyclerView for a GalleryLayoutManager carousel that draws the centered child above its
 * neighbours and blocks dragging past the first and last selectable items. Each touch-down takes a
 * snapshot of the layout manager's center position, item count, and start and end offsets. Later
 * move and up events are compared with that snapshot. The drawing order changes only once a
 * GalleryLayoutManager has been set.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决左右俩边图片放大出现，可滑动解决方案
 * 主要功能：左右俩边图片放大出现，可滑动解决方案
 */
public class ScaleRecyclerView extends RecyclerView {

    /**
     * Null until a GalleryLayoutManager is passed to setLayoutManager.
     */
    private GalleryLayoutManager layoutManager;
    /**
     * Child index that was swapped out for the center child in the current drawing pass; it is
     * drawn again when the last index is asked for.
     */
    private int lastDrawPosition;
    /**
     * X of the last touch event that reached the end of onTouchEvent; move and up distances are
     * measured from it.
     */
    private int lastTouchX = 0;
    private int touchDownStart = -1;
    private int touchDownItemCount = 0;
    private int touchDownFirst = 0;
    private int touchDownLast = 0;

    public ScaleRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScaleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (getLayoutManager() instanceof GalleryLayoutManager) {
            layoutManager = (GalleryLayoutManager) getLayoutManager();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if(this.layoutManager == null){
            return i;
        }
        // Index of the middle child among the attached children, e.g. first visible 3 and last
        // visible 7 give (7 - 3) / 2 = 2.
        int center = (layoutManager.getLastVisiblePosition()-layoutManager.getFirstVisiblePosition())/2;
        if (center == -1) {
            return i;
        }

        // With two children and first visible 0, the order is reversed so child 0 is drawn last,
        // on top. Otherwise the natural order puts the second child on top.
        if (childCount <= 2) {
            if(layoutManager.getFirstVisiblePosition() == 0){
                if(i==0 && childCount == 2){
                    i=1;
                }else{
                    i = 0;
                }
            }else{
                if(i==1){
                    i=1;
                }else{
                    i = 0;
                }
            }
        } else {
            // Swaps the center and last indices, e.g. 5 children with center 2 draw as 0, 1, 4, 3,
            // 2. This depends on the center index being asked for before the last index in the
            // same pass.
            if (center == i) {
                lastDrawPosition = i;
                i = childCount - 1;
            } else if (i == childCount - 1) {
                // 如果是最后一个, 绘制中心位置
                i = lastDrawPosition;
            }
        }

        return i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Also recorded here because a child that consumes the down event keeps it from
                // reaching onTouchEvent.
                touchDownStart = layoutManager.getCenterPosition();
                touchDownItemCount = layoutManager.getItemCount();
                touchDownFirst = layoutManager.getStartOffset();
                touchDownLast = layoutManager.getEndOffset();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownStart = layoutManager.getCenterPosition();
                touchDownItemCount = layoutManager.getItemCount();
                touchDownFirst = layoutManager.getStartOffset();
                touchDownLast = layoutManager.getEndOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                int touchDistance = eventX - lastTouchX;
                // 手指是向右滑动，且中心位置的item为第一个item：直接返回，不让列表滚动
                if(touchDownStart == touchDownFirst && touchDistance > 0) {
                    return true;
                }
                // 手指是向左滑动，且中心位置的item为最后一个item：直接返回，不让列表滚动
                if(touchDownStart == touchDownItemCount - 1 - touchDownLast && touchDistance < 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                int distance = eventX - lastTouchX;
                int first = layoutManager.getFirstVisiblePosition();
                int end = layoutManager.getLastVisiblePosition();
                // If the list was flung so that items before the first selectable one show, it
                // smoothly scrolls back to it.
                if(distance > 0 && first < touchDownFirst) {
                    //手指是向右滑动，滚动到第一个可选item
                    layoutManager.smoothScrollToPosition(this, null, touchDownFirst);
                    return  true;
                }
                if(distance < 0 && end > touchDownItemCount - 1 - touchDownLast) {
                    //手指是向左滑动，滚动到最后一个可选item
                    layoutManager.smoothScrollToPosition(this, null, touchDownItemCount - 1 - touchDownLast);
                    return true;
                }
                break;
            default:break;
        }
        lastTouchX = eventX;
        return super.onTouchEvent(event);
    }
}
