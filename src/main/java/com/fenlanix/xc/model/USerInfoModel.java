package com.fenlanix.xc.model;

import java.io.Serializable;

/**
 * The user centre's answer about one user (self_center), filled by Gson: name, id and reser,
 * the text shown as how many activities they joined.
 */
public class USerInfoModel implements Serializable {
    /**
     * Gson matches fields by name, so these must stay user_id, user_name and reser to match the
     * answer's keys.
     */
    private String user_id;
    private String user_name;
    private String reser;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReser() {
        return reser;
    }

    public void setReser(String reser) {
        this.reser = reser;
    }
}
