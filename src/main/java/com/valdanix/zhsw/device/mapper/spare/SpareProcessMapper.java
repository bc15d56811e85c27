package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SpareAccessRecord;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * SpareProcessMapper 接口
 */
@Mapper
public interface SpareProcessMapper extends BaseMapper<SpareAccessRecord> {
    /**
     * 获取时间段内的备品备件记录数量
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param processType 记录类型
     * @return 数量
     */
    Integer getCountByTime(
            @Param("startTime") LocalDateTime startTime,
            @Param("endTime") LocalDateTime endTime,
            @Param("processType") Integer processType
    );

    /**
     * 备品备件领取归还记录详细信息
     *
     * @param tenantId 租户ID
     * @param id       备品备件领取归还记录id
     */
    SpareAccessRecord getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 备品备件领取归还记录条件查询
     *
     * @param query 查询条件
     */
    List<SpareAccessRecord> listInfo(
            @Param("query") SpareAccessQueryDTO query
    );


    /**
     * 备品备件领取归还记录条件分页查询
     *
     * @param query 查询条件
     */
    List<SpareAccessRecord> pageInfo(
            @Param("query") SpareAccessQueryDTO query
    );

    /**
     * 备品备件领取归还记录条件分页查询总数
     *
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") SpareAccessQueryDTO query
    );

    /**
     * 备品备件ID是否被领取归还记录引用
     *
     * @param id   备品备件ID
     * @param link 领取/归还
     * @return 是否被引用
     */
    Integer getCountByIdLink(
            @Param("id") String id,
            @Param("link") Integer link
    );


    /**
     * 根据领用人和申请单号查询数量
     * @param staffId
     * @param outAppNo
     * @return
     */
    Integer getCountByAppNo(@Param("staffId") String staffId,@Param("outAppNo") String outAppNo);
}
