/*
 * Runs the shared SplashJobs tests against this app's classes.
 */
package com.lanrator.RavesheSokhanrani;

public class SplashTest extends com.lanrator.SplashJobs {
}
