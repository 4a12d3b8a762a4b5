package com.ixrebex.whlsdkcore.net.metnods;

/**
 * HttpPost 发送的请求体：内容类型和字节。
 */
public interface IHttpEntity {
    /**
     * Content-Type 请求头，例如 "application/json; charset=UTF-8"
     */
    public String getContentType();

    /**
     * 请求体字节
     */
    public byte[] getContent();
}
