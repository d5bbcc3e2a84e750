/*
 * Vertical or horizontal strip of index captions that reports which caption a finger presses.
 * setIndexesList relabels existing TextView children, then adds equal-weight ones or removes
 * extras so there is one child per caption. dispatchTouchEvent maps a touch to a caption by
 * splitting the strip's length into equal slots. It colours the pressed child on down, resets the
 * child under the finger on move and up, and calls the IndexCallback only when the pressed slot
 * differs from the last one. The public add and remove methods throw, so children change only
 * through setIndexesList.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.callback.IndexCallback;

public class SideIndexView extends LinearLayout {
	/**
	 * The array of index elements, displayed to users as text
	 * captions - see setIndexesList().
	 */
	String[] indexes = null;
	/**
	 * -1 means no selection. setIndexesList resets it, so the first press on a new list always
	 * notifies.
	 */
	int selectedIndex = -1;
	/** Listener interface */
	IndexCallback listener = null;

	public SideIndexView(Context context) {
		super(context);
	}

	public SideIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void setIndexesList(String[] indexes) {
		this.indexes = indexes;
		selectedIndex = -1;
		
		int viewNums = getChildCount();
		
		int i = 0;
		// Number of children to relabel: the smaller of the caption count and the current child
		// count. E.g. 5 captions over 3 children relabel 3, then add 2.
		int max = indexes.length > viewNums ? viewNums : indexes.length;
		for(; i < max; ++i) {
			View view = getChildAt(i);
			((TextView)view).setText(indexes[i]);
		}
		
		// The list of available elements required a bigger set of
		// TextView.
		for(; i < indexes.length; ++i) {
			TextView textView = new TextView(getContext());
			
			textView.setText(indexes[i]);
			textView.setGravity(Gravity.CENTER);
			
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
					LayoutParams.MATCH_PARENT, 1f);
			
			// Uses addViewInLayout because the public addView overloads throw; it adds the child
			// without requesting a new layout.
			addViewInLayout(textView, i, params);
		}
		
		// The list of available elements is short to existing TextViews.
		for(; i < viewNums; ++i) {
			// Each pass removes the child at position indexes.length, and the later children shift
			// down into that spot. E.g. 2 captions over 5 children remove position 2 three times.
			removeViewsInLayout(indexes.length, 1);
		}
	}

	public void setOnIndexChangedListener(IndexCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (indexes != null && indexes.length > 0) {
                    
                    int oldPosition = indexAt((int) ev.getX(), (int) ev.getY());
                    getChildAt(oldPosition).setBackgroundColor(getResources().getColor(R.color.head_view_bg));
                    
                    if(oldPosition < 0) {
                    	return false;
                    }
                    
                    if(selectedIndex != oldPosition) {
                    	selectedIndex = oldPosition;
                        // The listener must be set before the first press on a non-empty list; it
                        // is called without a null check.
                        listener.onIndexChanged(selectedIndex);
                    }
                } else {
                	// With no captions, the touch goes to normal dispatch.
                	return super.dispatchTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            	View view = getChildAt(indexAt((int) ev.getX(), (int) ev.getY()));
            	// 手指移出控件时没有对应的子View
            	if (view != null) {
            		view.setBackgroundColor(getResources().getColor(R.color.index_bg_color));
            	}
            	break;
            default:
            	// Other actions, such as cancel, go to normal dispatch.
            	return super.dispatchTouchEvent(ev);
        }
        
        // Handled actions are consumed, so the rest of the gesture keeps coming to this view.
        return true;
    }
	
	private int indexAt(int x, int y) {
		int index = 0;
		if(getOrientation() == LinearLayout.HORIZONTAL) {
			// The coordinate is scaled to a slot as coordinate times caption count divided by
			// length, widened to long so the product cannot overflow int. E.g. y = 250 on a 500 px
			// tall strip with 10 captions gives 2500 / 500 = 5.
			index = (int)(((long)x * indexes.length) / getWidth());
		} else {
			index = (int)(((long)y *indexes.length) / getHeight());
		}
		
		// A touch exactly on the far edge gives index equal to the length, which is clamped to the
		// last slot. E.g. y = 500 in the example above gives 10, returned as 9.
		return index == indexes.length ? index - 1 : index;
	}
	
	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException(
                "addView(View) is not supported in SideIndexView");
	}

	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException(
				"addView(View, int) is not supported in SideIndexView");
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException(
				"addView(View, LayoutParams) is not supported in SideIndexView");
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException(
				"addView(View, int, LayoutParams) is not supported in SideIndexView");
	}
	
	@Override
	public void removeView(View view) {
		throw new UnsupportedOperationException(
				"removeView(View) is not supported in SideIndexView");
	}

	@Override
	public void removeViewAt(int index) {
		throw new UnsupportedOperationException(
				"removeViewAt(int) is not supported in SideIndexView");
	}

	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException(
				"removeAllViews() is not supported in SideIndexView");		
	}

}
