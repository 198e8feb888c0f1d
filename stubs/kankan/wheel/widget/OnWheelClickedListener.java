// Stand-in for the wheel widget library: a small replacement written from TimerSettings' calls.
package kankan.wheel.widget;

public interface OnWheelClickedListener {

	/** Called with the index of the item that was tapped. */
	void onItemClicked(WheelView wheel, int itemIndex);
}
