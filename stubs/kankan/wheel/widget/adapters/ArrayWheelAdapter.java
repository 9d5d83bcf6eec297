package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for android-wheel's array adapter (see WheelView): each item shows its toString().
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public T getItem(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}

	public CharSequence getItemText(int index) {
		T item = getItem(index);
		// An index out of range gives an empty string here, while android-wheel returns null.
		return item == null ? "" : item.toString();
	}
}
