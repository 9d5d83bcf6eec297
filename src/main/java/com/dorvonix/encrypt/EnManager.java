/*
 * Routes string and byte encryption and decryption through one shared manager that hands every
 * call to the AbsEncrypt held by an EnConfig. Callers fetch the manager with getInstance, pass a
 * built config to initConfig, and then call the encrypt, decrypt and getter methods. Each of those
 * methods throws IllegalArgumentException while no config is set. destory clears both the shared
 * instance and its config, so the next getInstance returns a fresh manager that needs initConfig
 * again.
 */
package com.dorvonix.encrypt;

import com.dorvonix.encrypt.impl.EnConfig;
import com.dorvonix.encrypt.listener.EnManagerIF;

/**
 * 加解密管理器
 * 加解密的使用应该严格按照以下流程使用
 * 1.initConfig 初始化配置
 * 2. 加解密
 *      encryptToByte
 *      decryptToByte
 *      decryptToString
 * 3.destory
 * 
 */
public class EnManager implements EnManagerIF{


	private static EnManagerIF instance;
	private EnConfig config;
	private static final String ERROR_INIT_CONFIG="EnConfig error config is null";
	
	
	protected EnManager(){
	}
	
	/**
	 * ——————————————@Demo——————————————
	 */
	private void demo(){
		//1.config
		EnConfig config=new EnConfig()
					   .setEn_code("UTF-8")
					   .setEncryptVersion(1)
					   .setEn_key("我是加密的KEY")
					   .build();
		//2.事务处理
		EnManager.getInstance().initConfig(config);
		byte[] result_byte=EnManager.getInstance().encryptToByte("啊啊啊啊啊");
		EnManager.getInstance().decryptToString(result_byte);
		//3.销毁
		EnManager.getInstance().destory();
		
	}
	



	
	/**
	 * 加解密耗时测试
	 */
	public void test(){
		try {
			int end=300;//要看的字符串长度
			String content="AA我@是！\n\n\n加\n#密￥的%数%据^蓝……山DD咖*啡(就)啊_了解-决+疯=掉{了}会计$&法:楼BB费老   大dd劲就cc发来的空aa间烦死了";
			// Fourteen doublings multiply the length by 2^14 = 16384, which makes the payload
			// large enough to time, so end stays 300 for this content.
			for(int i=0;i<14;i++){
				content+=content;
			}
			
			//截取一部分数据进行验证
			if(content.length()<=300){
				end=content.length();
			}
			// Integer division by 1024 truncates, so anything under 1024 bytes reports 0kb.
			String size=content.getBytes("UTF-8").length/1024+"kb";
			System.out.println("加密前size="+size);
			System.out.println("加密前="+content.substring(0, end)+"...");
			//加密
			long starttime=System.currentTimeMillis();
			byte[] endata=EnManager.getInstance().encryptToByte(content);
			System.out.println("加密"+size+"数据耗时="+(System.currentTimeMillis()-starttime)+"毫秒");
			System.out.println("加密后="+new String(endata,"UTF-8").substring(0, end)+"...");
			System.out.println("加密后size="+(endata.length/1024)+"kb");
			//解密
			starttime=System.currentTimeMillis();
			String result=EnManager.getInstance().decryptToString(endata);
			System.out.println("解密"+size+"数据耗时="+(System.currentTimeMillis()-starttime)+"毫秒");
			// This reports endata's length, not result's; with Encrypt_v1 the two match because
			// each input byte yields one output byte.
			System.out.println("解密后size="+(endata.length/1024)+"kb");
			System.out.println("解密后="+result.substring(0, end)+"...");
		} catch (Exception e) {
			e.printStackTrace();
		}
	 
	
	}//test

	public static EnManagerIF getInstance(){
		if(instance==null){
			// The second null check inside the lock stops two threads that both saw null from each
			// creating a manager.
			synchronized (EnManager.class) {
				if(instance==null){
					instance=new EnManager();
				}
			}
		}
		return instance;
	}
	
	
	@Override
	public synchronized void initConfig(EnConfig config) {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		this.config=config;
	}
	
	@Override
	public byte[] encryptToByte(String content) {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().encryptToByte(content);
	}
	
	@Override
	public byte[] encryptToByte(byte[] content) {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().encryptToByte(content);
	}


	@Override
	public byte[] decryptToByte(byte[] content) {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().decryptToByte(content);
	}

	@Override
	public String decryptToString(byte[] content) {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().decryptToString(content);
	}

	@Override
	public int getCurEncryptVersion() {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().getVersion();
	}

	@Override
	public String getCurEncryptEncode() {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().getEncode();
	}

	@Override
	public String getCurEncryptKey() {
		if(config==null){
			throw new IllegalArgumentException(ERROR_INIT_CONFIG);
		}
		return config.getEncrypt().getKey();
	}

	@Override
	public void destory() {
		//1.实例置空
		instance=null;
		//2.Config销毁
		if(config!=null){
			// Destroying the config also destroys its cipher, which drops the key bytes held by
			// Encrypt_v1.
			config.destory();
			config=null;
		}
	}


}
