/*
 * Encrypts by swapping letter bytes between the 65–90 and 97–122 ranges and then XOR-ing every
 * byte with the key byte at its position modulo the key length. Decryption undoes these steps in
 * reverse order, XOR first and then the same swap. The key bytes are taken once in the
 * constructor, so later setKey or setEncode calls do not change them.
 */
package com.dorvonix.encrypt.impl;

import java.io.UnsupportedEncodingException;

/**
 * Encrypt_v1 加密SDK Version-V1.0
 * 加密解密使用单一Key进行加密解密
 * 优点：速度快，使用简单
 * 缺点：安全性稍低  猜出一部分key，是可以推出实际内容的
 * 注意：本加密方式不推荐 用于敏感数据，如所传递的敏感资料等
 * 避免 由于此加密方式，被破解者 通过某些算法反推出真实数据
 * 加密算法：字母大小写互换后与key逐字节异或
 */
public class Encrypt_v1 extends AbsEncrypt  {
	
	//V1版本号
	private static final int Version=1;
	
	//内部参数
	private static final int ASTART=65;
	private static final int AEND=90;
	private static final int astart=97;
	private static final int aend=122;
	private static final int reStart=33;
	private static final int reEnd=58;
	private static final int core=42;
	private static final int encodeA[]=new int[]{65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90};
	private static final int encodea[]=new int[]{97,98,99,100,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122};
	private static final int replaceLable[]=new int[]{reStart,34,35,36,37,38,39,40,41,core,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,reEnd};
	private byte[] key_byte=null;
	private int keylen=-1;
	
	protected Encrypt_v1(String key,String encode){
		super(key, encode);
		try {
			// If the encoding is unsupported, the exception is only printed, which leaves key_byte
			// null and keylen at -1.
			key_byte=getKey().getBytes(getEncode());
			keylen=key_byte.length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public byte[] encryptToByte(String content) {
		byte[] result = null;
		try {
			result = content.getBytes(getEncode());
			result=encryptToByte(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	@Override
	public byte[] encryptToByte(byte[] content) {
		// Works on a copy, so the caller's array is left untouched.
		content=content.clone();
		for(int i=0;i<content.length;i++){
			// Bytes are signed, so bytes of multi-byte UTF-8 characters read as negative and are
			// only XOR-ed. Example: 66 becomes index 1, encodea[1] = 98, then 98 is XOR-ed with
			// key_byte[i % keylen].
			if(content[i]>=ASTART&&content[i]<=AEND){
				content[i]-=ASTART;
				content[i]=(byte)encodea[content[i]];
			}else if(content[i]>=astart&&content[i]<=aend){
				content[i]-=astart;
				content[i]=(byte)encodeA[content[i]];
			}
			content[i]=(byte) (content[i]^key_byte[i%keylen]);
		}
		return content;
	}



	@Override
	public byte[] decryptToByte(byte[] content) {
		content=content.clone();
		for(int i=0;i<content.length;i++){
			// XOR must come first here because encryption swapped before XOR-ing; the swap maps
			// each letter range onto the other, so applying it a second time restores the original
			// byte.
			content[i]=(byte) (content[i]^key_byte[i%keylen]);
			if(content[i]>=astart&&content[i]<=aend){
				content[i]-=astart;
				content[i]=(byte)encodeA[content[i]];
			}else if(content[i]>=ASTART&&content[i]<=AEND){
				content[i]-=ASTART;
				content[i]=(byte)encodea[content[i]];
			}
		}
		return content;
	}
	
	
	@Override
	public String decryptToString(byte[] content) {
		String sresult=null;
		byte[] result=decryptToByte(content);
		try {
			sresult=new String(result,getEncode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sresult;
	}

	
	@Override
	public int getVersion() {
		return Version;
	}


	@Override
	public void destory() {
		key_byte=null;
	}


}
