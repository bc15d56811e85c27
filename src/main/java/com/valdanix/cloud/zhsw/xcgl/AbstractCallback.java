/*
 * Supplies subclasses a fallback() that builds one fixed failure result: call failed, circuit
 * breaker tripped.
 */
package com.valdanix.cloud.zhsw.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

public abstract class AbstractCallback {
    public RestResultDTO fallback() {
        return RestResultDTO.newFail(String.format("接口调用失败 %s", "触发熔断"));
    }
}
