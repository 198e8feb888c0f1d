// Stand-in for the wheel widget library: a small replacement written from TimerSettings' calls.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers from min to max, each shown in the given format and text colour.
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private final int textColor;

	public NumericWheelAdapter(Context context, int minValue, int maxValue,
			String format, int textColor) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.textColor = textColor;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Formats any index; the library returns null outside the range.
	 */
	public String getItemText(int index) {
		return String.format(format, minValue + index);
	}

	public int getTextColor() {
		return textColor;
	}
}
