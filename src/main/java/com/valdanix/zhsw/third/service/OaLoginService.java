package com.valdanix.zhsw.third.service;

public interface OaLoginService {
    /**
     * Takes an app id and returns a string.
     */
    String oaAppLogin(String appId);

    String oaLogin(String token, String encryption);
}
