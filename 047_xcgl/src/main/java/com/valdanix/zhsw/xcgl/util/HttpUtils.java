package com.valdanix.zhsw.xcgl.util;

/**
 * HttpUtils
 */
public class HttpUtils {


}
