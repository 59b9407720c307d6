/*
 * Horizontal pager that lays its children side by side, one width apart, and wraps around: past
 * the first child the last one shows, and past the last child the first one shows.
 * onInterceptTouchEvent starts a drag (touchState 1) once a horizontal move passes the touch slop.
 * onTouchEvent then moves the target scrollOffset, and computeScroll eases the real scroll toward
 * it. On release, snapToScreen animates to a screen in -1..childCount, and when the animation ends
 * computeScroll maps -1 and childCount back to the last and first child. dispatchDraw draws only
 * the current child at rest and the two children in view while moving.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 表情 滚动的容器
 * 自定义的ViewGroup 其中我们需要重写的几个函数 onTouchEvent onInterceptTouchEvent computeScroll
 * 负责滚动的handle,需要处理fling事件，以及回到滑动原点的操作
 * 手势处理 onTouchEvent onInterceptTouchEvent
 */
public class CycViewScroller extends FrameLayout{
	/**
	 * Static, so all instances share it and each new instance overwrites it with the scaled touch
	 * slop.
	 */
	public static int touchSlop;
	public static int touchSlopCopy;
	/**
	 * Negative because the log of 0.75 is negative, so in computeScroll exp(elapsed /
	 * DECELERATION) is 1 at zero elapsed time, 0.75 after 0.016 s, and keeps shrinking after that.
	 */
	private static final float DECELERATION = (float)(0.016 / Math.log(0.75));
	// 拖动时的目标滚动位置
	private float scrollOffset;
	private int currentScreen; // 当前页
	private boolean locked;// 是否锁定状态
	private float lastY;
	private float lastX;
	private boolean firstLayout;// 是否第一次布局
	private int pendingScreen;// 完成之后的下一页
	private ScreenChangeListener screenChangeCallback; // 监听当前屏幕的切换
	private Scroller scroller; // 用于scrollTo 的计算 负责平滑的滚动
	/**
	 * 0 when idle, 1 while dragging or when a touch lands on a running snap animation.
	 */
	private int touchState;
	private VelocityTracker velocityTracker;
	private int activePointerId;
	private boolean interceptDisabled;
	private float lastFlingTime;
	private int initialScreen;
	private int maxFlingVelocity;

	public CycViewScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CycViewScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activePointerId = -1;
		this.firstLayout = true;
		// -999 marks that no snap is pending; computeScroll and dispatchDraw test for it.
		this.pendingScreen = -999;
		this.touchState = 0;
		this.interceptDisabled = false;
		this.initialScreen = 0;
		ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlopCopy = config.getScaledTouchSlop();
		this.maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		init();
	}

	private void init() {
		this.scroller = new Scroller(getContext());
		this.currentScreen = this.initialScreen;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		touchSlopCopy = touchSlop;
	}

	/**
	 * 滚动缓慢
	 * @param whichScreen 下一个即将滚动至
	 * @param velocity 速度
	 * @param settle 是否fling回来
	 */
	private void snapToScreen(int whichScreen, int velocity, boolean settle) {
		// Clamped to -1..childCount rather than to valid indices, so a snap may land one screen
		// past either end; computeScroll later maps it back into range.
		this.pendingScreen = Math.max(-1, Math.min(whichScreen, getChildCount() + 0));
		int focusedChildIndex = this.pendingScreen;
		View focusedChild = getFocusedChild();
		if ((focusedChild != null)
				&& (focusedChildIndex != this.currentScreen)
				&& (focusedChild == getChildAt(this.currentScreen))) {
			focusedChild.clearFocus();
		}
		final int screenDelta = Math.max(1, Math.abs(focusedChildIndex - this.currentScreen));
		final int newX = focusedChildIndex * getWidth();
		final int delta = newX - getScrollX();
		// 100 ms per screen crossed plus 100, at least 200 ms. A velocity turns it into duration /
		// (|v| / 2500) * 0.4 + duration: for one screen, 2500 px/s gives 280 ms, 5000 px/s gives
		// 240 ms, and zero velocity gives 300 ms.
		final int duration = (screenDelta + 1) * 100;
		if (!this.scroller.isFinished()) {
			this.scroller.abortAnimation();
		}
		int velocityDistance = Math.abs(velocity);
		int newDuration;
		if (velocityDistance > 0)
			newDuration = (int)(duration / (velocityDistance / 2500.0F) * 0.4F + duration);
		else
			newDuration = duration + 100;

		awakenScrollBars(newDuration);
		this.scroller.startScroll(getScrollX(), 0, delta, 0, newDuration);

		invalidate();
		// Listeners get an index in range: with 4 children, -1 is reported as 3 and 4 as 0.
		if (this.pendingScreen < 0) {
			if (this.screenChangeCallback != null) {
				this.screenChangeCallback.onScreenChanged((this.pendingScreen + getChildCount()) % getChildCount());
				return;
			}
		} else {
			if (this.screenChangeCallback != null) {
				this.screenChangeCallback.onScreenChanged(this.pendingScreen % getChildCount());
			}
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(ev);
	}

	/**
	 * this screen is part of the child list
	 */
	private boolean isValidScreen(int index) {
		return (index >= 0) && (index < getChildCount());
	}

	private void releaseVelocityTracker() {
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}

	public void computeScroll(){
		if (this.scroller.computeScrollOffset()) {
			// Keeps scrollOffset equal to the animated position while the Scroller runs.
			this.scrollOffset = this.scroller.getCurrX();
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
		else if (this.pendingScreen != -999) {
			// At -1 the view shows the last child drawn one full strip to the left; the jump to
			// (childCount - 1) * width shows the same content from its real place, and
			// scrollOffset shifts by the same amount.
			if (this.pendingScreen == -1) {
				this.currentScreen = (getChildCount() - 1);
				this.scrollOffset += this.currentScreen * getWidth() - getScrollX();
				scrollTo(this.currentScreen * getWidth(), getScrollY());

			}
			else if (this.pendingScreen == getChildCount()) {
				// At childCount the view shows child 0 drawn one strip to the right, so the jump
				// back to 0 is seamless.
				this.currentScreen = 0;
				this.scrollOffset -= getScrollX();
				scrollTo(0, getScrollY());

			}
			else {
				this.currentScreen = Math.max(0, Math.min(this.pendingScreen, getChildCount() - 1));
			}

			this.pendingScreen = -999;
		} else if (this.touchState == 1) {
			// Drag easing: each call moves scale times the remaining distance to scrollOffset, and
			// scale falls as time since the last move grows.
			float now = (float)System.nanoTime() / 1.0E+009F;
			float elapsed = now - this.lastFlingTime;
			float scale = (float)Math.exp(elapsed / DECELERATION);
			float delta = this.scrollOffset - getScrollX();
			super.scrollTo((int)(scale * delta) + getScrollX(), getScrollY());
		}
	}

	/**
	 * 自定义的ViewGroup重写dispatchDraw
	 */
	protected void dispatchDraw(Canvas canvas){
		int restoreCount = 0;

		// At rest only the current child can be in view, so it alone is drawn.
		boolean fastDraw = (this.touchState != 1) && (this.pendingScreen == -999);
		if (fastDraw)
			drawChild(canvas, getChildAt(this.currentScreen), getDrawingTime());
		else {
			long drawingTime = getDrawingTime();
			int width = getWidth();
			float totalOffset = (float)getScrollX() / width;
			boolean xscroll = false;
			int size = getChildCount();
			int leftScreen;
			int rightScreen;
			// A negative scroll shows the last child left of child 0, drawn shifted by childCount
			// * width; with 3 children, width 480 and scrollX -200, child 2 lands at -480..0.
			if (totalOffset < 0.0F) {
				leftScreen = size - 1;
				rightScreen = 0;
			} else {
				// Otherwise the child under the left edge and the next one, wrapping to 0: with 3
				// children, width 480 and scrollX 1100 these are child 2 and child 0, the latter
				// drawn shifted right to 1440..1920.
				leftScreen = Math.min((int)totalOffset, size - 1);
				rightScreen = (leftScreen + 1) % size;
				xscroll = true;
			}
			if (isValidScreen(leftScreen)) {
				if ((rightScreen == 0) && (xscroll == false)) {
					restoreCount = size * width;
					canvas.translate(-restoreCount, 0.0F);
					drawChild(canvas, getChildAt(leftScreen), drawingTime);
					canvas.translate(restoreCount, 0.0F);
				} else {
					drawChild(canvas, getChildAt(leftScreen), drawingTime);
				}
			}
			float left;
			float right;
			left = totalOffset - leftScreen;
			right = left;

			// The right child is skipped when the scroll sits exactly on a screen boundary.
			if ((Math.abs(right) < 1.0E-007) ||
					(!isValidScreen(rightScreen))) return;
			if ((rightScreen == 0) && (xscroll == true)) {
				restoreCount = size * width;
				canvas.translate(restoreCount, 0.0F);
				drawChild(canvas, getChildAt(rightScreen), drawingTime);
				canvas.translate(-restoreCount, 0.0F);
			} else {
				drawChild(canvas, getChildAt(rightScreen), drawingTime);
			}
		}
	}

	public int getCurrentScreen() {
		return this.currentScreen;
	}

	/**
	 * 获取滚动容器内的事件
	 * @return true if the event is intercepted, false otherwise
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.locked || this.interceptDisabled) {
			return false;
		}
		trackVelocity(ev);
		int action = ev.getAction();
		boolean result = false;

		// Action 2 is ACTION_MOVE: once a drag has started, every move is taken from the children.
		if ((action == 2) && (this.touchState != 0)) {
			result = true;
		} else {
			switch (action & 0xFF) {
				case MotionEvent.ACTION_DOWN: {
				// 按下动作
					try {
						float x = ev.getX();
						float y = ev.getY();
						this.lastX = x;
						this.lastY = y;
						this.activePointerId = ev.getPointerId( 0);
						// Touching while a snap animation still runs captures the gesture at once.
						this.touchState = (this.scroller.isFinished() ? 0 : 1);
					} catch (ArrayIndexOutOfBoundsException ex) {
						return result;
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// 移动动作
						float x = 0.0F;
						float y= 0.0F;
						int cur = this.currentScreen;
						View currentScreen = getChildAt(cur);
						// A current child implementing ScrollVetoable can keep a drag from
						// starting.
						boolean scrollVetoed = (currentScreen instanceof ScrollVetoable) && ((ScrollVetoable)currentScreen).isScrollVetoed();
						int pointIndex = ev.findPointerIndex(this.activePointerId);
						if (pointIndex > -1) {
							try {
								if ((pointIndex >= 0) && (pointIndex <= ev.getPointerCount() - 1)) {
								x = ev.getX(pointIndex);
								y = ev.getY(pointIndex);
								int xMoved = (int)Math.abs(x - this.lastX);
								int yMoved = (int)Math.abs(y - this.lastY);
								// A move within the slop on both axes, or past it only vertically,
								// never starts a drag, so the child keeps the event.
								boolean xMoved2 = xMoved > touchSlopCopy;
								boolean yMoved2 = yMoved > touchSlopCopy;
								if (!xMoved2 && !yMoved2) {
									break;
								}
								if (!scrollVetoed) {
								if (!xMoved2){
									break;
								} else {
								this.touchState = 1;
								this.lastX = x;
									// The target starts at the current scroll, so the easing in
									// computeScroll begins without a jump.
									this.scrollOffset = getScrollX();
								this.lastFlingTime = ((float)System.nanoTime() / 1.0E+009F);
								}
								}
								} else {
									return result;
								}
							} catch (ArrayIndexOutOfBoundsException ex) {
								return result;
							}
						}
						break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					// 取消动作
					this.touchState = 0;
					this.activePointerId = -1;
					releaseVelocityTracker();
					break;
				}
			}
			result = this.touchState != 0;
		}
		return result;
	}

	/**
	 * 这个方式和创建dispatchDraw中绘制方式对应
	 * 在onLayout中将所有子容器横向依次布局
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed by measured width with GONE ones skipped, while snapToScreen and
		// dispatchDraw place screen i at i times the view width.
		float x = 0.0f;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout((int)x, 0, (int)x + childWidth, child.getMeasuredHeight());
				x += childWidth;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// The width must be exact because screen positions are computed as index times view width.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}

		// Only the first measure scrolls to currentScreen, so setCurrentScreenIndex picks the
		// initial page only if called before then; later it changes the field without scrolling.
		if (this.firstLayout) {
			scrollTo(width * this.currentScreen, 0);// 移动一屏
			this.firstLayout = false;
		}
	}

	/**
	 * 在onTouchEvent中处理滚动事件
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.locked) {
			return true;
		}
		boolean result = false;
		int action = ev.getAction();
		switch (action & 0xFF) {
			case  MotionEvent.ACTION_DOWN: {
				// 按下动作
				try {
					result = false;
					if (!this.scroller.isFinished())
						this.scroller.abortAnimation();
					this.lastX = ev.getX();
					this.activePointerId = ev.getPointerId(0);
				} catch (ArrayIndexOutOfBoundsException ex) {
					return result;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// 弹起动作
				if (this.touchState == 1) {
					// touchState 1 is only set after trackVelocity has run in
					// onInterceptTouchEvent, so the tracker exists here.
					VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
					int velocityX = (int)velocityTracker.getXVelocity();
					int screenWidth = getWidth();
					// Nearest screen by rounding: width 480 and scrollX 700 give floor(940 / 480)
					// = 1.
					int whichScreen = (int)Math.floor((getScrollX() + screenWidth / 2.0) / screenWidth);
					float scrolledPos = (float)getScrollX() / screenWidth;
					// A fling past 600 px/s moves a screen back (forward for the negative branch)
					// even short of halfway. For example, current 1, scrollX 300 and width 480
					// give whichScreen 1 and scrolledPos 0.625, so the target is min(1, 1 - 1) =
					// 0. At screen 0 with scrollX -100 the target is -1, the wrap to the last
					// child.
					if ((velocityX > 600) && (this.currentScreen > -1))
						snapToScreen(Math.min(whichScreen, this.currentScreen - (scrolledPos < whichScreen ? 1 : 0)), velocityX, true);
					else if ((velocityX < -600) && (this.currentScreen < getChildCount() + 0))
						snapToScreen(Math.max(whichScreen, this.currentScreen + (scrolledPos > whichScreen ? 1 : 0)), velocityX, true);
					else {
						snapToScreen(whichScreen, 0, true);
					}
				}
				this.touchState = 0;
				this.activePointerId = -1;
				releaseVelocityTracker();
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// 移动事件
				if (this.touchState == 1) {
					trackVelocity(ev);
					try {
						result = false;
						int pointIndex = ev.findPointerIndex(this.activePointerId);
						if ((pointIndex >= 0) && (pointIndex <= ev.getPointerCount() - 1)) {
							float x = ev.getX(pointIndex);
							// Positive when the finger moves left, which scrolls toward higher
							// screens.
							float deltaX = this.lastX - x;
							this.lastX = x;
							if (deltaX < 0.0F) {
								if (this.scrollOffset > 0.0F) { // 越过最右的view之后 再次往左滚动
									// A positive offset is clamped to 0 in this step; later moves
									// can take it toward -width, into the wrapped view of the last
									// child.
									this.scrollOffset += Math.max(-this.scrollOffset, deltaX);
									this.lastFlingTime = ((float)System.nanoTime() / 1.0E+009F);
									invalidate();
								} else if (this.scrollOffset > -getWidth()) {
									this.scrollOffset += deltaX;
									this.lastFlingTime = ((float)System.nanoTime() / 1.0E+009F);
									invalidate();
								}
							} else if (deltaX > 0.0F) {
								// The target can go up to the right edge of the last child, where
								// child 0 is shown wrapped.
								float max = getChildAt(getChildCount() - 1).getRight() - this.scrollOffset - 0.0F;
								if (max > 0.0F) { // 越过最左边之后  再次往右边滚动
									this.scrollOffset += Math.min(max, deltaX);
									this.lastFlingTime = ((float)System.nanoTime() / 1.0E+009F);
									invalidate();
								}
							} else {
								awakenScrollBars();
							}
						} else {
							return result;
						}
					} catch (ArrayIndexOutOfBoundsException ex) {
						return result;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// 取消事件
				if (this.touchState == 1) {
					// A cancelled drag settles on the nearest screen without fling.
					int screenWidth = getWidth();
					int whichScreen = (int)Math.floor((getScrollX() + screenWidth / 2.0) / screenWidth);
					snapToScreen(whichScreen, 0, true);
				}
				this.touchState = 0;
				this.activePointerId = -1;
				releaseVelocityTracker();
		}
		// Every event reaching here is reported handled; only the pointer-index failures above
		// return false.
		result = true;
		return result;
	}

	public void setCurrentScreenIndex(int newCurrentScreenIndex) {
		this.currentScreen = newCurrentScreenIndex;
	}

	/**
	 * While locked, onInterceptTouchEvent passes events to children and onTouchEvent consumes them
	 * without scrolling.
	 */
	public void setLock(boolean newLock) {
		this.locked = newLock;
	}

	public void setScrollToScreenCallback(ScreenChangeListener callback) {
		this.screenChangeCallback = callback;
	}

}
