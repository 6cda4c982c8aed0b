package com.altavio.tweibo;

/**
 * Result codes as plain ints. SelfWeibo reports literal 1 and the raw server status instead.
 */
public class Error {

	/**
	 * 成功
	 */
	public static final int RET_SUCCESS = 0;
	
	/**
	 * 用户输入参数错误
	 */
	public static final int RET_PARAMETER_ERROR = 1;
	
	/**
	 * 访问过于频繁
	 */
	public static final int RET_LIMITED_FREQUENCY = 2;
	
	/**
	 * 验证失败
	 */
	public static final int RET_AUTH_FAILED = 3;
	
	/** 
	 * 内部错误 
	 */
	public static final int RET_SEVER_INNER_ERROR = 4;
	
	/**
	 * 用户错误
	 */
	public static final int RET_USER_ERROR = 5;
}
