/*
 * Declares the service contract for real-time dynamic valve entities, again on the MyBatis-Plus
 * IService base. It adds facility synchronisation per tenant and Excel export.
 */
package com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveRealTimeDynamic;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * (DrainageValveRealTimeDynamic)表服务接口
 */
public interface IDrainageValveRealTimeDynamicService extends IService<DrainageValveRealTimeDynamic> {

    DataStoreDTO<DrainageValveRealTimeDynamicVo> page(Pageable pageable, DrainageValveRealTimeDynamicQueryDto queryDto);

    List<DrainageValveRealTimeDynamicVo> list(Sort sort, DrainageValveRealTimeDynamicQueryDto queryDto);

    void save(DrainageValveRealTimeDynamicDto dto);

    void update(DrainageValveRealTimeDynamicDto dto);

    /**
     * Unlike the operation record service, deletion here takes a single id rather than a set.
     */
    void delete(String id);

    DrainageValveRealTimeDynamicVo get(String id);

    void drainageValveSync(Collection<FacilityDTO> facilityDTOList, String tenantId);

    /**
     * The insert and update lists arrive already split, so the partitioning is not part of this
     * method's contract.
     */
    void doDrainageValveSyncComplete(List<DrainageValveRealTimeDynamic> insertList, List<DrainageValveRealTimeDynamic> updateList, List<String> ids, String tenantId);

    String getExportColumnJson();

    /**
     * The column layout is passed in as a JSON string; the result is a String.
     */
    String exportExcelNew(String extension, String columnJson, String fileName, DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto, Sort sort, String userId);

}
