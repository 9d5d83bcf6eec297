/*
 * Declares the manager contract: initConfig must be called with a built config before any encrypt,
 * decrypt or getter call, and destory releases it.
 */
package com.dorvonix.encrypt.listener;

import com.dorvonix.encrypt.impl.EnConfig;

/**
 * 加解密IF
 *
 */
public interface EnManagerIF {

	/**
	 * 初始化 加解密配置，在使用前需要初始化此接口
	 * 
	 * config
	 */
	void initConfig(EnConfig config) ;
	
	/**
	 * 加密之byte(对于需要落地文件内容进行加密)
	 * 
	 * @param content
	 * @return byte[]
	 */
	abstract byte[] encryptToByte(String content);
	
	/**
	 * 加密之byte 
	 * @param content
	 * @return
	 */
	abstract byte[] encryptToByte(byte[] content);
	
	/**
	 * 解密之byte
	 * 
	 * @param content
	 * @return
	 */
	abstract byte[] decryptToByte(byte[] content);
	
	
	/**
	 * 解密之String
	 * 
	 * @param content
	 * @return
	 */
	abstract String decryptToString(byte[] content) ;
	
	

	/**
	 * 当前加解密版本
	 */
	int getCurEncryptVersion();

	/**
	 * Returns the character encoding of the active cipher, which turns strings into bytes and
	 * back.
	 */
	String getCurEncryptEncode();


	String getCurEncryptKey();
	

	/**
	 * 销毁资源
	 */
	void destory();
	
	
}
