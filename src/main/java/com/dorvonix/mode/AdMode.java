/*
 * Holds one ad entry read from JSON, made up of a file path and an isHttp flag.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 * 广告Mode
 *
 */
public class AdMode extends BaseMode implements Comparable<AdMode> {

    private static final long serialVersionUID = 1L;

    public String filePath;
    public boolean isHttp;

    @Override
    public void parse(JSONObject json) {
        try {
            filePath = json.optString("filePath");
            isHttp = json.optBoolean("isHttp");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every pair of ads compares equal, so a stable sort keeps ads in their existing order.
     */
    @Override
    public int compareTo(AdMode o) {
        return 0;
    }
}
