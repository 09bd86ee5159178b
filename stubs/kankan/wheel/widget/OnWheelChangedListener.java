/*
 * Replacement for the unserved kankan wheel library: hears each change of a wheel's item.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
