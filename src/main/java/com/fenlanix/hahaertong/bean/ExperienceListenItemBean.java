package com.fenlanix.hahaertong.bean;

/**
 * An item of an experience's audio list; the same answer entry as AudioVideoItemEntity.
 */
public class ExperienceListenItemBean extends AudioVideoItemEntity {

	/**
	 * This has its own serialVersionUID, separate from AudioVideoItemEntity's, while parsing is
	 * inherited unchanged.
	 */
	private static final long serialVersionUID = 3354470612990950218L;
}
