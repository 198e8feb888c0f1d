// Stand-in for the wheel widget library: a small replacement written from TimerSettings' calls.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Shows its adapter's current item between the items before and after it; a tap on one of the
 * three tells the clicking listeners that item's index.
 */
public class WheelView extends TextView {

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setLines(3);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setTextColor(adapter.getTextColor());
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		setCurrentItem(currentItem);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** The move is shown at once; there is no animation. */
	public void setCurrentItem(int index, boolean animated) {
		// A non-cyclic wheel clamps an out-of-range index here, while the library leaves the
		// current item unchanged.
		currentItem = position(index);
		setText(itemText(currentItem - 1) + "\n" + itemText(currentItem) + "\n"
				+ itemText(currentItem + 1));
	}

	/** Out of range an index wraps round when the wheel is cyclic, else it stops at the ends. */
	private int position(int index) {
		int count = adapter.getItemsCount();
		return cyclic ? (index % count + count) % count : Math.max(0,
				Math.min(count - 1, index));
	}

	private String itemText(int index) {
		return position(index) == index || cyclic ? adapter
				.getItemText(position(index)) : "";
	}

	/**
	 * Only a lifted finger counts; dragging never turns the wheel as it does in the library.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int row = Math.min(2, (int) (event.getY() * 3 / getHeight()));
			int index = position(currentItem + row - 1);
			for (OnWheelClickedListener listener : clickingListeners) {
				listener.onItemClicked(this, index);
			}
		}
		return true;
	}
}
