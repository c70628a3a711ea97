package com.elvitor.mapformine2;

/**
 * One drawer entry: a title and an icon resource.
 */
public class SlideMenuItem {
	public String Title;
	public int Icon;
	public SlideMenuItem(String Title, int Icon) {
		this.Title = Title;
		this.Icon = Icon;
	}
}
