package com.cp.app.widget.view.abwheel;

import java.util.List;

/**
 * 滚轮的数据：字符串列表，maxLength 为最长显示字数（用于测量宽度）。
 */
public class WheelAdapter {
	private List<String> items;
	private int maxLength;

	protected WheelAdapter() {
	}

	public WheelAdapter(List<String> items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	public WheelAdapter(List<String> items) {
		this(items, 6);
	}

	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	/** 越界返回 null */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return items.get(index);
		}
		return null;
	}

	public int getMaximumLength() {
		return maxLength;
	}
}
