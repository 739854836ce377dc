/*
 * A ViewPager whose paging is driven by vertical drags: each touch event has its x and y swapped,
 * scaled to the view's size, before the ViewPager's horizontal logic sees it, and is swapped back
 * afterwards. Horizontal scroll queries always answer false, and vertical ones are answered by the
 * pager's horizontal check. Swipes can be limited to all, up, down or none, from an XML boolean or
 * setAllowedSwipeDirection. Page scrolls go through a Scroller put in by reflection, which uses a
 * fixed duration and hides the soft keyboard each time a scroll starts.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;

import java.lang.reflect.Field;

public class QViewPagerVertical extends ViewPager {

  public enum SwipeDirection {
    /**
     * With up, moves where the finger goes down the screen (diffY > 0) are rejected; with down,
     * moves where it goes up are rejected.
     */
    all, up, down,none
  }

  /**
   * Set in the constructor, replaced by setAllowedSwipeDirection, and read by IsSwipeAllowed on
   * every intercept and touch call.
   */
  private SwipeDirection mSwipeDirection;

  public QViewPagerVertical(Context context) {
    this(context, null);
  }

  public QViewPagerVertical(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QViewPagerVertical);
    boolean isSwipeEnabled;
    try {
      // The attribute defaults to true, so a layout without it allows swipes in every direction.
      isSwipeEnabled = a.getBoolean(R.styleable.QViewPagerVertical_qvpv_swipeable, true);
    } finally {
      a.recycle();
    }
    mSwipeDirection = isSwipeEnabled ? SwipeDirection.all : SwipeDirection.none;
    this.init();
  }

  private void init() {
    //仅在内容可滚动时显示越界效果
    setOverScrollMode(1);
    setDurationScroll(450);
  }


  @Override
  public boolean canScrollHorizontally(int direction) {
    return false;
  }

  @Override
  public boolean canScrollVertically(int direction) {
    // After the axis swap, a vertical drag is what moves pages, so the horizontal check of the
    // parent class answers for this axis.
    return super.canScrollHorizontally(direction);
  }

  /**
   * 拦截事件：允许滑动时将x和y互换后交给父类判断，否则不拦截.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = false;
    // When the swipe is rejected, super is not called, so the pager neither intercepts nor
    // consumes the event.
    if (IsSwipeAllowed(ev)) {
      //x和y进行互换
      intercept = super.onInterceptTouchEvent(flipXY(ev));
      // flipXY changes the event in place, and a second call is its exact inverse, so this
      // restores the caller's original coordinates.
      flipXY(ev);
    }

    return intercept;

  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean intercept = false;
    if (IsSwipeAllowed(ev)) {
      //x和y进行互换
      intercept = super.onTouchEvent(flipXY(ev));
      flipXY(ev);
    }
    return intercept;
  }

  /**
   * 将两轴换: 进行内容翻转
   */
  private MotionEvent flipXY(MotionEvent ev) {
    // Scaling keeps the swapped point inside the view: with width 1080 and height 1920, a touch at
    // (540, 480) becomes (270, 960), and a second call gives back (540, 480).
    float width = getWidth();
    float height = getHeight();
    //x和y进行互换
    float newX = (ev.getY() / height) * width;
    float newY = (ev.getX() / width) * height;
    ev.setLocation(newX, newY);
    //返回被修改后的touch
    return ev;
  }

  /**
   * 设置ViewPager翻页滚动时长，内部通过反射替换mScroller的值
   */
  public void setDurationScroll(int millis) {

    try {
      //修改ViewPager内部的字段mScroller
      Field field = ViewPager.class.getDeclaredField("mScroller");
      field.setAccessible(true);

      OwnScroller mOwnScroller = new OwnScroller(getContext(), millis);

      field.set(this, mOwnScroller);

    } catch (Exception e) {
      LogUtils.d(this.getClass().toString(), e.toString());
    }

  }

  private class OwnScroller extends Scroller {

    private int durationScrollMillis;

    OwnScroller(Context context, int durationScroll) {

      super(context, new DecelerateInterpolator());
      durationScrollMillis = durationScroll;

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      closeKeyboard();
      // The duration the ViewPager passes in is replaced, so every page scroll lasts
      // durationScrollMillis.
      super.startScroll(startX, startY, dx, dy, durationScrollMillis);
    }

  }

  /**
   * Holds the y of the last ACTION_DOWN. It is recorded only in up or down mode, because all and
   * none return before that point.
   */
  private float initialYValue;

  /**
   * 检查是否能够进入滑动
   *
   * @return true ：可以进行子界面的滑动， false ：禁止进行子界面的滑动，即不传递触摸事件
   */
  private boolean IsSwipeAllowed(MotionEvent event) {

    if (mSwipeDirection == SwipeDirection.all) {
      return true;
    }

    if (mSwipeDirection == SwipeDirection.none)
      return false;//disable any swipe

    // IsSwipeAllowed receives the unswapped event, so y here is the real vertical position on
    // screen.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      initialYValue = event.getY();
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE) {

      try {

        // A down at y=500 followed by a move to y=620 gives diffY=120, so up mode rejects it and
        // down mode allows it.
        float diffY = event.getY() - initialYValue;

        if (diffY > 0 && mSwipeDirection == SwipeDirection.up) {
          return false;
        }

        if (diffY < 0 && mSwipeDirection == SwipeDirection.down) {
          return false;
        }

      } catch (Exception e) {
        LogUtils.d(this.getClass().toString(), e.toString());
      }

    }

    // UP, CANCEL and any other action fall through to here and are allowed.
    return true;
  }


  /**
   * 关闭软键盘
   */
  private void closeKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }
  }

  public void setAllowedSwipeDirection(SwipeDirection direction) {
    this.mSwipeDirection = direction;
  }
}
