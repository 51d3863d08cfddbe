package com.garbevan.goon;

/**
 * One tip of the tips grid: its title, its text and the drawable shown for it.
 */
public class TipsTitleAndDescItem {

	private String title, description;
	/**
	 * A drawable resource id from the adapter's imageId list.
	 */
	private int image;

	public TipsTitleAndDescItem(String title, String description, int image) {
		this.title = title;
		this.description = description;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getImage() {
		return image;
	}
}
