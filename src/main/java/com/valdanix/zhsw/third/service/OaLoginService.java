package com.valdanix.zhsw.third.service;

public interface OaLoginService {
    /**
     * Takes an encrypted OA token and returns a UMS access token.
     */
    String oaAppLogin(String token);

    String oaLogin(String username, String token);
}
