/*
 * Keeps per-type field orderings for manual water entries through the inherited CRUD, a bulk
 * update by type, and a list by tenant and type.
 */
package com.valdanix.cloud.zhsw.gsfw.mapper.manual;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryWaterSort;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 手工录入-水检测项字段排序Mapper
 */
@Mapper
public interface ManualDataEntryWaterSortMapper extends BaseMapper<ManualDataEntryWaterSort> {

    /**
     * 作废该类型已有的排序（逻辑删除），保存新排序前调用
     */
    int updateBySort(@Param("type") Integer type);

    /**
     * Binds both tenantId and type by name; the list is empty rather than null when nothing
     * matches.
     */
    List<ManualDataEntryWaterSort> monitorList(@Param("tenantId") String tenantId, @Param("type") Integer type);
}
