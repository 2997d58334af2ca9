/*
 * Callback interface with one method that receives an int when a view changes.
 */
package com.ixvotro.en.view;

public interface OnViewChangeListener {
	void onViewChange(int view);
}
