package com.fenlanix.hahaertong.modle;

/**
 * A banner of the home page; the same advert entry as WelcomeModel.
 */
public class GuangGaoModel extends WelcomeModel {

	/**
	 * This class adds no fields; keep this number so saved instances still read back.
	 */
	private static final long serialVersionUID = -1683650208733271367L;
}
