/*
 * Reuses the tests of ScreenJobs, passing it three fixed constructor arguments.
 */
package com.lanrator.HazrateMahdi;

public class ScreensTest extends com.lanrator.ScreenJobs {
	public ScreensTest() {
		super(3, 4, 0.5f);
	}
}
