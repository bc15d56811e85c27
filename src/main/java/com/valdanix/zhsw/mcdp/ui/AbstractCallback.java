/*
 * Supplies the shared failure result that the circuit-breaker fallback beans return in place of
 * remote data.
 */
package com.valdanix.zhsw.mcdp.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

public abstract class AbstractCallback {

    public RestResultDTO fallback() {
        return RestResultDTO.newFail(String.format("接口调用失败 %s", "触发熔断"));
    }
}
