package com.caldevia.sdklibrary.net;

/**
 * 网络请求
 *
 */
public class HttpRequest {
}
