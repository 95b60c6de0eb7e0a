/*
 * Reuses the tests of SplashJobs for this package and adds none.
 */
package com.lanrator.HazrateMahdi;

public class SplashTest extends com.lanrator.SplashJobs {
}
