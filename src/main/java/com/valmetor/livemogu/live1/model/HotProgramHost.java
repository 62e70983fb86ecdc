/*
 * Holds two string lists decoded from JSON by their field names, hot_program_name and hot_host.
 * Nothing in the code ties the two lists together, so their lengths and order are whatever the
 * JSON gives.
 */
package com.valmetor.livemogu.live1.model;

import java.util.List;

public class HotProgramHost {

    /**
     * hot_program_name : ["小明的直播间"]
     * hot_host : ["主播（小明）"]
     */

    private List<String> hot_program_name;
    private List<String> hot_host;

    public List<String> getHot_program_name() {
        return hot_program_name;
    }

    public void setHot_program_name(List<String> hot_program_name) {
        this.hot_program_name = hot_program_name;
    }

    public List<String> getHot_host() {
        return hot_host;
    }

    public void setHot_host(List<String> hot_host) {
        this.hot_host = hot_host;
    }
}
