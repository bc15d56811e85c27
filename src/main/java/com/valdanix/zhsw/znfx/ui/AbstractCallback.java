/*
 * Supplies one shared fail result that the Feign fallback classes return when a remote call fails.
 */
package com.valdanix.zhsw.znfx.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

public abstract class AbstractCallback {

    public RestResultDTO fallback() {
        return RestResultDTO.newFail(String.format("接口调用失败 %s", "触发熔断"));
    }

}
