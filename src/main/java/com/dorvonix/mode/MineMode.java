/*
 * Holds one display entry with a name, icon, value and count. parse does nothing, so the fields
 * are set directly.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

/**
 *
 * 我的
 *
 * 对应着一个条目
 *
 */
public class MineMode extends BaseMode implements Comparable<MineMode> {

    private static final long serialVersionUID = 1L;
    public String name;
    /**
     * Both icon and num keep -1 until assigned.
     */
    public int icon = -1;
    public String value;
    public int num = -1; // 用来记录各个条目代表的数量

    @Override
    public void parse(JSONObject jsonobj) {

    }

    @Override
    public int compareTo(MineMode another) {
        return 0;
    }

}
