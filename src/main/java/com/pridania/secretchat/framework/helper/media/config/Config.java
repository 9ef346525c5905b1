/*
 * Immutable description of one media file: a uri used as the source of the cache key, a local
 * path, a readyType state code and an optType code. The constructors chain from two up to four
 * arguments, and every chain ends in the four-argument constructor's empty check. When omitted,
 * readyType defaults to READY_TYPE_CACHE and optType to OPT_TYPE_NORMAL. The code constants are
 * derived from each other, so the ready states run 1, 0 and -1, and each decrypt code is the
 * matching encrypt code plus 1000 (image 0 pairs with 1000, audio 1 with 1001).
 */
package com.pridania.secretchat.framework.helper.media.config;

import com.pridania.secretchat.framework.helper.TextUtils;

import java.io.Serializable;

/**
 * Config操作工具类
 *
 */
public class Config implements Serializable {

	private static final long serialVersionUID = 8644503099220250598L;

	/** 表示本地已是普通状态可直接使用	*/ public static final int READY_TYPE_NORMAL = 1;
	/** 表示还存放缓存内没有可删除	*/ public static final int READY_TYPE_CACHE = READY_TYPE_NORMAL - 1;
	/** 表示已经加载失败可能是断电/断网原因导致下载中断*/ public static final int READY_TYPE_BROKEN = READY_TYPE_CACHE - 1;
	
	//------------------------------------------------------------------------------------------
	
	/** 普通文件操作，既是不需要加解密的	*/ public static final int OPT_TYPE_NORMAL = -1 ;
	
	/** 加密图片类型	*/ 					   public static final int OPT_TYPE_ENCRYPT_IMAGE 	= 0;
	/** 加密语音类型	*/ 					   public static final int OPT_TYPE_ENCRYPT_AUDIO 	= OPT_TYPE_ENCRYPT_IMAGE + 1;
	/** 加密视频类型	*/ 					   public static final int OPT_TYPE_ENCRYPT_VIDEO 	= OPT_TYPE_ENCRYPT_IMAGE + 2;
	/** 加密是其它类型	*/ 					   public static final int OPT_TYPE_ENCRYPT_OTHER	= OPT_TYPE_ENCRYPT_IMAGE + 3;
	/** 解密图片类型	*/ 					   public static final int OPT_TYPE_DECRYPT_IMAGE	= OPT_TYPE_ENCRYPT_IMAGE + 1000;
	/** 解密语音类型	*/ 					   public static final int OPT_TYPE_DECRYPT_AUDIO	= OPT_TYPE_ENCRYPT_AUDIO + 1000;
	/** 解密视频类型	*/ 					   public static final int OPT_TYPE_DECRYPT_VIDEO	= OPT_TYPE_ENCRYPT_VIDEO + 1000;
	
	//------------------------------------------------------------------------------------------
	
	/** 唯一表示	*/ public final String uri ;
	/** 本地存储路径	*/ public final String path ;
	/** 本地存储路径情况	*/ public final int readyType ;
	/** 操作类型	*/ public final int optType;
	
	//------------------------------------------------------------------------------------------
	
	public Config(String uri, String path) {
		// With no state given, the file is treated as still in the cache, so readyType becomes
		// READY_TYPE_CACHE, which is 0.
		this(uri, path, READY_TYPE_CACHE);
	}
	
	/**
	 * uri和path值不能为空，否则程序将抛出异常。
	 * @param uri 网络图片地址，作为缓存文件key值来源。
	 * @param path 本地路径用来指定本地存放路径
	 * @param readyType 本地存储路径情况
	 */
	public Config(String uri, String path, int readyType) {
		// With no operation given, the file is handled as plain with OPT_TYPE_NORMAL (-1), so no
		// encryption or decryption code is set.
		this(uri, path, readyType, OPT_TYPE_NORMAL);
	}
	
	/**
	 * uri和path值不能为空，否则程序将抛出异常。
	 * @param uri 网络图片地址，作为缓存文件key值来源。
	 * @param path 本地路径用来指定本地存放路径
	 * @param readyType 本地存储路径情况
	 * @param optType 操作类型，即是加密，解密，还是普通
	 */
	public Config(String uri, String path, int readyType, int optType) {
		// The check runs before any field is assigned, so an empty uri or path means no Config
		// object ever exists.
		if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(path)) throw new IllegalArgumentException("Illegal argument error.");
		this.uri = uri;
		this.path = path;
		this.readyType = readyType;
		this.optType = optType;
	}
	
	@Override
	public String toString() {
		// The output has the form "Config [uri=..., path=..., readyType=0, optType=-1]", with the
		// two codes printed as raw numbers rather than names.
		StringBuilder b = new StringBuilder();
		b.append(Config.class.getSimpleName());
		b.append(" [uri=").append(uri);
		b.append(", path=").append(path);
		b.append(", readyType=").append(readyType);
		b.append(", optType=").append(optType);
		b.append("]");
		return b.toString();
	}
	
}
