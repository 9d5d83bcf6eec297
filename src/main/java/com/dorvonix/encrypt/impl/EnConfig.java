/*
 * Produces the AbsEncrypt that EnManager delegates to, in one of two ways: Config wraps an
 * existing cipher, while the chained setters collect version, encoding and key and build then
 * creates the cipher. build picks the cipher class from encryptVersion, so every setter must be
 * called before it. Setter calls made after build do not change a cipher that is already built.
 */
package com.dorvonix.encrypt.impl;

/**
 * 加密配置参数
 */
public class EnConfig {

	//加解密SDK版本号
	public static final int V1=1;
	public static final int V2=2;

	//默认编码格式 utf-8
	public static final String DEFAULT_ENCODE_UTF8="UTF-8";

	private AbsEncrypt encrypt;

	private int encryptVersion=0;
	private String en_code="UTF-8";
	private String en_key;



	public synchronized static EnConfig Config(AbsEncrypt encrypt){
		if(encrypt==null){
			throw new IllegalArgumentException("encrypt  is null----");
		}
		EnConfig config=new EnConfig();
		config.encrypt=encrypt;
		config.en_code=encrypt.getEncode();
		config.en_key=encrypt.getKey();
		config.encryptVersion=encrypt.getVersion();
		return config;
	}
	
	public AbsEncrypt getEncrypt() {
		return encrypt;
	}
	
	//加密版本号
	public EnConfig setEncryptVersion(int version){
		this.encryptVersion=version;
		return this;
	}

	//加密字符串编码格式
	public EnConfig setEn_code(String en_code){
		this.en_code=en_code;
		return this;
	}

	//加密密钥
	public EnConfig setEn_key(String en_key){
		this.en_key=en_key;
		return this;
	}


	//开始配置
	public EnConfig build(){
		initEncrypt();
		return this;
	}
	
	
	public void destory(){
		if(encrypt!=null){
			encrypt.destory();
			encrypt=null;
		}
	}
	
	//初始化encrypt
	private void initEncrypt(){
		// Only V1 has a case; V2, the default 0 and any other value leave encrypt unset, so build
		// throws below.
		switch (encryptVersion) {
			case EnConfig.V1:
				encrypt=new Encrypt_v1(en_key, en_code);
                if(encrypt.getVersion()!=EnConfig.V1){
                    throw new IllegalArgumentException("version  is error----");
                }
				break;
			default:
				break;
		}

		if(encrypt==null){
			 throw new IllegalArgumentException("encrypt  is null----");
		}
	}



}
