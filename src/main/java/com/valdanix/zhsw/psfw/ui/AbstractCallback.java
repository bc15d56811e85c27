/*
 * Builds the one failed RestResultDTO that all four fallbacks here return instead of remote data.
 */
package com.valdanix.zhsw.psfw.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

public abstract class AbstractCallback {

    public RestResultDTO fallback() {
        // The raw RestResultDTO is accepted by each generic override in the subclasses, so one
        // method covers every return type.
        return RestResultDTO.newFail(String.format("接口调用失败 %s", "触发熔断"));
    }

}
