/*
 * Declares what a cipher must offer: string and byte encryption, byte and string decryption, its
 * version number, its key and encoding, and a destory step that releases its resources.
 */
package com.dorvonix.encrypt.listener;

/**
 * 加解密基础IF
 * 定义一系列加解密 接口
 * 具体加解密过程 依赖内部实现
 * 
 *
 */
public interface EncryptIF {

	/**
	 * 加密之byte(对于需要落地文件内容进行加密)
	 * 
	 * @param content
	 * @return byte[]
	 */
	  byte[] encryptToByte(String content);
	
	/**
	 * 加密之byte 
	 * @param content
	 * @return
	 */
	 byte[] encryptToByte(byte[] content);
	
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
	 String decryptToString(byte[] content) ;

	/**
	 * 获取加密版本号
	 */
	 int getVersion();

    /**
     * 获取编码格式
     */
    String getEncode();
    void setEncode(String encode);

    /**
     * 获取KEY
     */
    String getKey();
    void setKey(String key);

	
	/**
	 * 销毁资源
	 */
	void destory();
	
	

}
