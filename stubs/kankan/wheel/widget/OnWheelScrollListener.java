package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's scroll listener (see WheelView).
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
