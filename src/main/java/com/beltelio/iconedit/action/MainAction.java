/*
 * Holds the Main instance that subclass actions use, fixed at construction.
 */
package com.beltelio.iconedit.action;

import com.beltelio.iconedit.Main;

public class MainAction {
	protected final Main main;
	
	public MainAction(Main main) {
		this.main = main;
	}
}
