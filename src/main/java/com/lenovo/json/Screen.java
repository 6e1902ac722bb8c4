package com.lenovo.json;

/**
 * Size of the display in pixels, filled once by MainActivity.
 */
public class Screen {
	int screenWidth;
	int screenHeight;

	public Screen() {
		super();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

}
