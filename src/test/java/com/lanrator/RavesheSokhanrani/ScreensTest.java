/*
 * Runs ScreenJobs with continue button 5, notes button 0, sites at 0.75.
 */
package com.lanrator.RavesheSokhanrani;

public class ScreensTest extends com.lanrator.ScreenJobs {
	public ScreensTest() {
		super(5, 0, 0.75f);
	}
}
