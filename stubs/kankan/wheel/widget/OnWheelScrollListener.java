/*
 * Replacement for the unserved kankan wheel library: hears the start and end of a scroll.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
