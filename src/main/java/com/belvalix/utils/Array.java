/*
 * Keeps items in an Object array that starts with four slots and doubles when full, so the fifth
 * add grows it to eight. Removal shifts later items down and nulls the freed slots, so removed
 * items are not held.
 */
package com.belvalix.utils;

/**
 * An ordered list with a public size, as FrameCache uses it.
 */
public class Array<T> {
	public int size;
	private Object[] items = new Object[4];

	public void add(T item) {
		if (size == items.length) {
			items = java.util.Arrays.copyOf(items, size * 2);
		}
		items[size++] = item;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index >= size) {
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		}
		return (T) items[index];
	}

	public T removeIndex(int index) {
		T item = get(index);
		size--;
		System.arraycopy(items, index + 1, items, index, size - index);
		items[size] = null;
		return item;
	}

	public void clear() {
		java.util.Arrays.fill(items, 0, size, null);
		size = 0;
	}
}
