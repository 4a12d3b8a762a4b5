/*
 * Delegates all sending to HttpGet.request, so its timeouts, null on failure and UTF-8 response
 * reading hold here too.
 */
package com.ixrebex.whlsdkcore.net.metnods;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POST 请求：参数以 application/x-www-form-urlencoded（UTF-8）发送，或发送给定的 IHttpEntity。
 * execute 返回响应内容，失败（异常或非 2xx）返回 null。
 */
public class HttpPost {
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private String url;
    private Map<String, ?> params;
    private IHttpEntity entity;

    public HttpPost(String url) {
        this.url = url;
    }

    public HttpPost(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    public HttpPost(String url, IHttpEntity entity) {
        this.url = url;
        this.entity = entity;
    }

    public String execute() {
        // Only the entity constructor sets entity, so an entity request never carries params.
        if (entity != null) {
            return HttpGet.request("POST", url, entity.getContentType(), entity.getContent());
        }
        // No params or only null values still give a non-null empty body, so Content-Length 0 and
        // the form type are sent.
        byte[] body = HttpGet.encodeForm(params).getBytes(StandardCharsets.UTF_8);
        return HttpGet.request("POST", url, FORM_TYPE, body);
    }
}
