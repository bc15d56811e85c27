package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SpareBackRecord;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * SpareBackRecordMapper 接口
 */
@Mapper
public interface SpareBackRecordMapper extends BaseMapper<SpareBackRecord> {
    /**
     * 备品备件回库记录详细信息
     *
     * @param tenantId 租户ID
     * @param id       备品备件回库记录id
     */
    SpareBackRecord getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 备品备件回库记录条件查询
     *
     * @param query 查询条件
     */
    List<SpareBackRecord> listInfo(
            @Param("query") SpareBackQueryDTO query
    );

    /**
     * 备品备件回库记录条件分页查询
     *
     * @param query 查询条件
     */
    List<SpareBackRecord> pageInfo(
            @Param("query") SpareBackQueryDTO query
    );

    /**
     * 备品备件回库记录条件分页查询总数
     *
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") SpareBackQueryDTO query
    );

    /**
     * 获取时间段内的备品备件回库记录数量
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 数量
     */
    Integer getCountByTime(
            @Param("startTime") LocalDateTime startTime,
            @Param("endTime") LocalDateTime endTime
    );
}
