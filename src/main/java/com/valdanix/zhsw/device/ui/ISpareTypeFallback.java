/*
 * Replaces ISpareTypeFeignClient when its call fails, returning the shared failure result instead
 * of the requested map.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ISpareTypeFallback extends AbstractCallback implements ISpareTypeFeignClient {

    @Override
    public RestResultDTO<Map<String, String>> idNameMap(Set<String> ids) {
        return this.fallback();
    }
}
