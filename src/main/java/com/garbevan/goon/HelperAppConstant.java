package com.garbevan.goon;

import java.util.Arrays;
import java.util.List;

/**
 * Grid layout values, the photo directory, and the accepted extensions, given lower-case without a
 * dot.
 */
public class HelperAppConstant {
	// Number of columns of Grid View
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 3;

	// SD card image directory
	public static final String PHOTO_ALBUM = "/dcim/Goo.N";

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
	
}
