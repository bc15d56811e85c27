/*
 * Answers for ISpareBackRecordFeignClient when a call fails, so listing back records returns the
 * shared failure result from AbstractCallback and ignores the query.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ISpareBackRecordFallback extends AbstractCallback implements ISpareBackRecordFeignClient {

    @Override
    public RestResultDTO<List<SpareBackRecordDTO>> list(SpareBackQueryDTO queryDTO) {
        return this.fallback();
    }
}
