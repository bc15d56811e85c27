package com.valdanix.zhsw.third.service;

import com.valdanix.zhsw.third.dto.response.ptwlw.PtwlwTokenDTO;

/**
 * 平台网络
 */
public interface PtwlwLoginService {

    /**
     * 获取接口凭证
     * @return
     */
    PtwlwTokenDTO getToken();
}
