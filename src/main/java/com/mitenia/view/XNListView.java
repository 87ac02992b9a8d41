/*
 * Extends ListView with a pull-to-refresh header and single-tap detection. The header is inflated
 * once and measured, then hidden by a top padding equal to minus its height. As the finger drags
 * down from the top, onTouchEvent moves a state field through normal, pulling and ready and
 * resizes that padding; releasing in ready shows the header fully and calls the refresh listener.
 * onScroll keeps firstItemIndex current, so a pull can only start when the list is at its top.
 * setonRefreshListener must be called before any touch handling runs, and resetHeader collapses
 * the header once refreshing is done.
 */
package com.mitenia.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitenia.R;

public class XNListView extends ListView implements AbsListView.OnScrollListener {

	private final static int STATE_READY = 0; 
	private final static int STATE_PULLING = 1; 
	private final static int STATE_REFRESHING = 2; 
	private final static int STATE_RELEASED = 3;
	private final static int STATE_HOLD = 4; 

	private LayoutInflater inflater; 
	private LinearLayout headerView; 
	/**
	 * downPoint and upPoint hold the press and release coordinates, which are compared on release
	 * to detect a tap.
	 */
	PointF downPoint = new PointF(); 
	PointF upPoint = new PointF(); 

	private RotateAnimation flipUpAnimation; 
	private RotateAnimation flipDownAnimation; 
	private int headerHeight; 
	private int headerWidth; 


	/**
	 * Updated by onScroll; zero means the header row is the first visible item, the only case
	 * where a drag starts tracking.
	 */
	private int firstItemIndex; 
	/**
	 * Always one of the STATE_ constants; it starts at STATE_NORMAL and is changed only in
	 * onTouchEvent and resetHeader.
	 */
	private int state; 


	/**
	 * Set when a drag first reaches STATE_READY; cleared on release, on cancel, or on the next
	 * refresh in the pulling state.
	 */
	private boolean isBack;
	private int startY;
	/**
	 * Stays false until a refresh listener is set, and while false onTouchEvent skips all pull and
	 * tap logic.
	 */
	private boolean refreshEnabled;
	/**
	 * True while startY anchors the current gesture, so the anchor is taken only once per gesture.
	 */
	private boolean trackingTouch;
	private Context context;

	public int getFirstItemIndex() {
		return firstItemIndex;
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	private final static int STATE_NORMAL = 3;
	
	public XNListView(Context context) {
		super(context);
		init(context);
		// Assigned after init, which uses its own parameter rather than this field.
		this.context=context;
	}

	public XNListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context=context;
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.xn_transparent));
		inflater = LayoutInflater.from(context); 
		// Inflated without a parent, so its layout params may be null; measureView supplies
		// defaults for that case.
		headerView = (LinearLayout) inflater.inflate(R.layout.xn_listview_head, null);
		measureView(headerView); 
		headerHeight = headerView.getMeasuredHeight(); 
		headerWidth = headerView.getMeasuredWidth(); 

		// A negative top padding equal to the measured height pushes the header fully out of view;
		// for a height of 80 the padding is -80.
		headerView.setPadding(0, -1 * headerHeight, 0, 0); 
		headerView.invalidate();
		// Passing false makes the header row not selectable, so list item clicks never land on it.
		addHeaderView(headerView, null, false); 

		setOnScrollListener(this); 
		
		// Both rotations turn about the view's centre; fillAfter keeps the final angle when an
		// animation ends, so the arrow stays flipped.
		flipUpAnimation = new RotateAnimation(0, -180, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250); 
		flipUpAnimation.setFillAfter(true); 
		flipDownAnimation = new RotateAnimation(-180, 0, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200); 
		flipDownAnimation.setFillAfter(true); 
		
		state = STATE_NORMAL; 
		refreshEnabled = false; 
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem; 
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is always passed to the superclass at the end, so normal scrolling and clicks
		// still work alongside the pull logic.
		if (refreshEnabled) { 
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				// A press counts as a pull anchor only when the list is at its top; the press
				// point is always recorded for tap detection.
				if (firstItemIndex == 0 && !trackingTouch) {
					trackingTouch = true; 
					startY = (int) event.getY(); 
				}
				downPoint.x = event.getX(); 
				downPoint.y = event.getY(); 
				break;
			case MotionEvent.ACTION_UP:

				// Releasing while pulling collapses the header. Releasing while ready starts the
				// refresh: the header padding goes to 0 and the listener is called. A release
				// during refreshing or hold changes nothing.
				if (state != STATE_REFRESHING && state != STATE_HOLD) {
					if (state == STATE_PULLING) {
						state = STATE_NORMAL;
						refreshHeaderState();
					}
					if (state == STATE_READY) {
						state = STATE_REFRESHING;
						refreshHeaderState();
						notifyRefresh();
					}
				} 

				trackingTouch = false;
				isBack = false;
				
				upPoint.x = event.getX();
				upPoint.y = event.getY();
				// a touch released where it started counts as a single tap
				if (downPoint.x == upPoint.x && downPoint.y == upPoint.y) {
					dispatchSingleTouch();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled pull collapses the header without starting a refresh.
				if (state == STATE_PULLING || state == STATE_READY) {
					state = STATE_NORMAL;
					refreshHeaderState();
				}
				trackingTouch = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE: 
				int currentY = (int) event.getY();
				// This lets a drag that began mid-list start tracking once scrolling brings the
				// list to its top.
				if (!trackingTouch && firstItemIndex==0) {
					trackingTouch = true; 
					startY = currentY; 
				}

				// the header follows a third of the finger's movement
				if (state != STATE_REFRESHING && trackingTouch && state != STATE_HOLD) { 

					// The three checks run in order within one event, so a state set by one block
					// can be acted on by a later block, e.g. NORMAL to PULLING and then the
					// padding update below.
					if (state == STATE_READY) {
						// Distances use integer division by 3; with headerHeight 90, a 150px drag
						// gives 50 (pulling) and a 300px drag gives 100 (ready).
						if (((currentY - startY) / 3) < headerHeight && (currentY - startY) > 0) {
							state = STATE_PULLING; 
							refreshHeaderState();
						} else if (currentY - startY <= 0) {
							state = STATE_NORMAL; 
							refreshHeaderState();
						}
					} 
					if (state == STATE_PULLING) {
						if (((currentY - startY) / 3) >= headerHeight) {
							state = STATE_READY; 
							isBack = true;
							refreshHeaderState();
						} else if (currentY - startY <= 0) {
							state = STATE_NORMAL; 
							refreshHeaderState();
						} 
					} 
					if (state == STATE_NORMAL && currentY - startY > 0) {
							state = STATE_PULLING; 
							refreshHeaderState();
					}

					if (state == STATE_PULLING) {
						// With headerHeight 90 and a 150px drag, the padding becomes -90 + 50 =
						// -40, so 50px of the header shows.
						headerView.setPadding(0, -1 * headerHeight + (currentY - startY) / 3, 0, 0);
					}
					if (state == STATE_READY) {
						// Past the threshold the padding goes positive: a 300px drag gives 100 -
						// 90 = 10, leaving a 10px gap above the header.
						headerView.setPadding(0, (currentY - startY) / 3 - headerHeight, 0, 0);
					}

				} 
				break;
			}
		} 

		return super.onTouchEvent(event);
	}


	/**
	 * Applies the padding for the new state: 0 for refreshing and minus the height for normal. In
	 * the ready state the padding is left to the move handler.
	 */
	private void refreshHeaderState() {
		switch (state) {
          case STATE_PULLING: 
			if (isBack) {
				isBack = false;
			}
			break;
		case STATE_REFRESHING: 
			headerView.setPadding(0, 0, 0, 0);
			break;
		case STATE_NORMAL: 
			headerView.setPadding(0, -1 * headerHeight, 0, 0); 
			break;
		}
	}

	/**
	 * Within this class this is the only way out of STATE_REFRESHING, so it must be called when
	 * loading finishes or further pulls are ignored.
	 */
	public void resetHeader() {
		state = STATE_NORMAL;
		refreshHeaderState();
	}

	// measures the view up front so its size is known before layout
	private void measureView(View view) {
		// The measured header height drives every padding calculation, so it must be known before
		// the view is ever laid out.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A positive width gives an exact spec; MATCH_PARENT or WRAP_CONTENT is measured against
		// an empty unspecified parent spec.
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height;
		int tempHeight = params.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			// A non-positive height, such as WRAP_CONTENT, is measured unconstrained, so the
			// header reports its natural height.
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	private OnRefreshListener refreshListener; 

	/**
	 * Setting any listener, even null, enables pull handling; with null, a release in the ready
	 * state still shows the header but notifies nobody.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}

	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
	
	/**
	 * Does nothing when no single-touch listener is set.
	 */
	public void dispatchSingleTouch() {
		if (touchListener != null) {
			touchListener.onSingleTouch();
		}
	}

	OnSingleTouchListener touchListener;
	
	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.touchListener = listener;
	}
	
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
