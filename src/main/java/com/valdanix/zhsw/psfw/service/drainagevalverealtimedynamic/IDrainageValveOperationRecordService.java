/*
 * Declares the service contract for valve operation records, layered on the MyBatis-Plus IService
 * base so generic entity CRUD comes from that base. The methods declared here take DTOs for writes
 * and return Vo objects for reads. Paging uses Spring Data's Pageable, and listing uses its Sort.
 */
package com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveOperationRecord;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveRealTimeDynamic;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveOperationRecordVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 排口阀门操作记录(DrainageValveOperationRecord)表服务接口
 */
public interface IDrainageValveOperationRecordService extends IService<DrainageValveOperationRecord> {

    /**
     * Paging input is Spring Data's Pageable while the result is wrapped in DataStoreDTO; filters
     * travel in queryDto.
     */
    DataStoreDTO<DrainageValveOperationRecordVo> page(Pageable pageable, DrainageValveOperationRecordQueryDto queryDto);

    List<DrainageValveOperationRecordVo> list(Sort sort, DrainageValveOperationRecordQueryDto queryDto);

    /**
     * This overloads IService.save(entity) by parameter type, so the static type of the argument
     * decides which one runs.
     */
    void save(DrainageValveOperationRecordDto dto);

    void update(DrainageValveOperationRecordDto dto);

    /**
     * Saves or updates a record as a child of the given real-time dynamic entity; insertData and
     * updateData are both passed through for the write.
     */
    void doSaveOrUpdate(DrainageValveRealTimeDynamic drainageValveRealTimeDynamic, DrainageValveOperationRecordDto insertData, DrainageValveOperationRecordDto updateData);

    /**
     * A Set is taken, so duplicate ids are collapsed before the call.
     */
    void delete(Set<String> idSet);

    DrainageValveOperationRecordVo get(String id);

    String getExportColumnJson();

    /**
     * 根据排口阀门ID查询最新的阀门操作记录
     */
    DrainageValveOperationRecordVo latestByDrainageValveId(DrainageValveOperationRecordQueryDto queryDto);

    /**
     * 根据DynamicId删除阀门动作记录
     *
     * @param dynamicId 排口阀门Id
     */
    void deleteById(String dynamicId);
}
