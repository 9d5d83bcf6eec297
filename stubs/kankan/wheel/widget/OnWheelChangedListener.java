package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's change listener (see WheelView).
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
