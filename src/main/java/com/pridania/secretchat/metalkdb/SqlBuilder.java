package com.pridania.secretchat.metalkdb;

import com.pridania.secretchat.framework.net.api.APIService;

public class SqlBuilder {
	
	/**
	 * 拼接分离数据库的sql
	 * @param attachName 附加数据库名
	 */
	public static String buildDetachSql(String attachName){
		
		StringBuilder builder = new StringBuilder("DETACH DATABASE ");
		builder.append(attachName);
		return builder.toString();
	}
	
	/**
	 * 拼接附加数据库的sql
	 * @param filePath 文件路径
	 * @param attachName 附加数据库名
	 * @param pwd 加密密码
	 * @return sql
	 */
	public static String buildAttachSql(String filePath,String attachName,String pwd){
		
		StringBuilder  builder = new StringBuilder("ATTACH DATABASE '");
		builder.append(filePath);
		builder.append("' AS '");
		builder.append(attachName);
		builder.append("' KEY '");
		builder.append(pwd);
		builder.append("';");
		return builder.toString();
	}
	/**
	 * 拼接合并消息数据库信息到默认消息数据库
	 * @param defaultDb 默认消息表
	 * @param attachFile 附加数据库名
	 * @param attachTable 附加消息库表
	 */
	public static String buildMergeMessagesSql(String defaultDb,String attachFile,String attachTable){
		StringBuilder builder = new StringBuilder("INSERT INTO ");
		builder.append(defaultDb);
		builder.append(" SELECT * FROM ");
		builder.append(attachFile);
		builder.append(".");
		builder.append(attachTable);
		builder.append(" where ");
		builder.append("autonum").append(" not in ( select ").append("autonum").append(" from ")
		.append(defaultDb).append(" ) and ");
		builder.append("msgID").append(" not in ( select ").append("msgID").append(" from ")
		.append(defaultDb).append(" );");
		return builder.toString();
	}
	
	/**
	 * 拼接合并会话设置信息sql
	 * @param defaultDb 默认会话设置表
	 * @param attachFile 附加数据库名
	 * @param attachTable 附加会话设置表
	 */
	public static String buildMergeExtIdSql(String defaultDb,String attachFile,String attachTable){
		StringBuilder builder = new StringBuilder("INSERT INTO ");
		builder.append(defaultDb);
		builder.append(" SELECT * FROM ");
		builder.append(attachFile);
		builder.append(".");
		builder.append(attachTable);
		builder.append(" where ");
		builder.append("extId").append(" NOT IN ( SELECT ").append("extId").append(" FROM ");
		builder.append(defaultDb).append(" );");
		return builder.toString();
	}
	
	// Relative paths are resolved against the S3 endpoint
	public static String toAbsoluteUrl(String url){
		
		if(!url.startsWith("http"))
			return APIService.getkAS3EndPoint() + url;
		
		return url;
	}
}
