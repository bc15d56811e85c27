/*
 * Base class for Feign fallbacks; fallback() builds the one failure result every stub returns.
 */
package com.valdanix.zhsw.xcgl.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

public abstract class AbstractCallback {

    public RestResultDTO fallback() {
        return RestResultDTO.newFail(String.format("接口调用失败 %s", "触发熔断"));
    }

}
