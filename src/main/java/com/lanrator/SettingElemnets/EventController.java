/*
 * Callback the controls use to report a changed integer value.
 */
package com.lanrator.SettingElemnets;

public interface EventController {
	void OnChanged(int newValue);
}
