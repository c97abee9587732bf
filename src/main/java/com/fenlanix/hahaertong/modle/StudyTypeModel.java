package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

/**
 * A listening scene of the study page (English, bedtime, waking), read by Gson.
 */
public class StudyTypeModel implements Serializable {

	private static final long serialVersionUID = -8810716359207113066L;

	/**
	 * Gson sets only the keys it finds, so any of these may be null. id is kept as a string.
	 */
	private String id;
	private String scene_name;
	private String images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScene_name() {
		return scene_name;
	}

	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
