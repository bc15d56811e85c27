/*
 * Answers for ISpareAccessRecordFeignClient when a call fails, so listing access records returns
 * the shared failure result from AbstractCallback, whatever the query holds.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ISpareAccessRecordFallback extends AbstractCallback implements ISpareAccessRecordFeignClient {

    @Override
    public RestResultDTO<List<SpareAccessRecordDTO>> list(SpareAccessQueryDTO queryDTO) {
        return this.fallback();
    }
}
