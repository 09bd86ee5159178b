/*
 * Replacement for the unserved kankan wheel library: a wheel of adapter items that the player
 * turns by touch. The touch work is handed on to the framework's NumberPicker; item i is value i.
 */
package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Shows an adapter's item texts on the framework NumberPicker, where value i is item i, and passes
 * picker events on to the registered wheel listeners: value changes go to the change listeners,
 * and the start of touch scrolling and the return to idle go to the scroll listeners.
 * setCurrentItem and the animated scroll call notify the same lists themselves, and scroll wraps
 * the index round the item count when the wheel is cyclic.
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private Interpolator mInterpolator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    notifyScrollingFinished();
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    notifyScrollingStarted();
                }
            }
        });
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItemText(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public void setCurrentItem(int index) {
        int oldValue = getValue();
        setValue(index);
        if (oldValue != getValue()) {
            notifyChanged(oldValue, getValue());
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean isCyclic) {
        setWrapSelectorWheel(isCyclic);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /**
     * Turns the wheel by itemsToScroll items over time ms, wrapping round when cyclic.
     */
    public void scroll(final int itemsToScroll, int time) {
        final int start = getValue();
        final int count = getMaxValue() - getMinValue() + 1;
        ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll).setDuration(time);
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int item = start + (Integer) animation.getAnimatedValue();
                setCurrentItem(getWrapSelectorWheel() ? ((item % count) + count) % count : item);
            }
        });
        notifyScrollingStarted();
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                notifyScrollingFinished();
            }
        });
        animator.start();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
