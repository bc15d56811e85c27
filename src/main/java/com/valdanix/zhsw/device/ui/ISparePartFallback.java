/*
 * Backs ISparePartFeignClient when remote calls fail, and all four methods (listing, counting, an
 * id-name listing and a lookup by id) ignore their arguments and return AbstractCallback's shared
 * failure result.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ISparePartFallback extends AbstractCallback implements ISparePartFeignClient {

    @Override
    public RestResultDTO<List<SparePartDTO>> list(SparePartQueryDTO queryDTO) {
        return this.fallback();
    }

    /**
     * Even the count gives the failure result, not zero.
     */
    @Override
    public RestResultDTO<Integer> count(SparePartQueryDTO queryDTO) {
        return this.fallback();
    }

    @Override
    public RestResultDTO<List<SparePartDTO>> idNameList(String tenantId, SparePartQueryDTO queryDTO) {
        return this.fallback();
    }

    @Override
    public RestResultDTO<SparePartDTO> getNameCodeById(String tenantId, String id) {
        return this.fallback();
    }
}
