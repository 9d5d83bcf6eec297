/*
 * Holds the key string and character encoding shared by concrete ciphers, and leaves the transform
 * and the version to subclasses. The constructor assigns both through the setters, so the
 * arguments replace the UTF-8 default even when they are null.
 */
package com.dorvonix.encrypt.impl;

import com.dorvonix.encrypt.listener.EncryptIF;

/**
 * Abstract 基础加密，不算效率
 *
 */
public abstract class AbsEncrypt implements EncryptIF {

	private String key=null;//加密的key
	private String EN_CODE = "UTF-8";//默认为utf-8
	
	/**
	 * 默认key 和 EN_CODE
	 * @param key
	 * @param encode
	 */
	public AbsEncrypt(String key,String encode){
		setKey(key);
		setEncode(encode);
	}
	
	@Override
	public String getEncode() {
		return EN_CODE;
	}

	@Override
	public void setEncode(String encode) {
		EN_CODE=encode;
	}

	@Override
	public String getKey() {
		return key;
	}
	@Override
	public void setKey(String key) {
		this.key=key;
	}

	
}
