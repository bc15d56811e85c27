// Stand-in for the Aliyun open-API client settings (see com.aliyun.dysmsapi20170525.Client).
package com.aliyun.teaopenapi.models;

import lombok.Getter;

@Getter
public class Config {
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Unlike the SDK, this stub lacks setEndpoint.
     */
    public String endpoint;

    public Config setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        return this;
    }

    public Config setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
        return this;
    }
}
