/*
 * Base for all JSON-backed models. It carries the shared response status, message, spare object
 * slots and server time, and defines a parse hook that does nothing until a subclass overrides it.
 */
package com.dorvonix.mode;

import org.json.JSONObject;

import java.io.Serializable;

/**
 *
 * 解析JSON数据的基础类
 *
 */
public class BaseMode implements Serializable {

    public static final int netCode_Fail = 404;
    public static final int netCode_Suc = 200;

    private static final long serialVersionUID = 1L;

    public int code;// 网络通讯 200 表示通信成功 404 表示通信失败
    public String msg;// 消息
    public Object obj1;// 收集当前页面的数据
    public Object obj2;
    public boolean flag;

    /**
     * 从服务器获取当前的时间
     */
    public long serviceDate;

    public void parse(JSONObject json) {
    }

}
