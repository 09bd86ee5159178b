/*
 * Replacement for the unserved kankan wheel library: the numbers from min to max as wheel items.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {

    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    public String getItemText(int index) {
        return String.valueOf(mMinValue + index);
    }
}
