/*
 * Builds the shared failure result reporting that a remote call failed because the circuit breaker
 * tripped.
 */
package com.valdanix.zhsw.gcgl.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

public abstract class AbstractCallback {
    public RestResultDTO fallback() {
        return RestResultDTO.newFail(String.format("接口调用失败 %s", "触发熔断"));
    }
}
