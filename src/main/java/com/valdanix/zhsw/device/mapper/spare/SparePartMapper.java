package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SparePart;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * SparePartMapper 接口
 */
@Mapper
public interface SparePartMapper extends BaseMapper<SparePart> {

    /**
     * Returns a primitive int, so the SQL must always yield a row.
     */
    int getCountById(
            @Param("id") String id
    );

    /**
     * 获取时间段内的备品备件记录数量
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 数量
     */
    Integer getCountByTime(
            @Param("startTime") LocalDateTime startTime,
            @Param("endTime") LocalDateTime endTime
    );

    /**
     * 备品备件条件查询
     *
     * @param query 查询条件
     */
    List<SparePart> listInfo(
            @Param("query") SparePartQueryDTO query
    );

    /**
     * 备品备件详细信息
     *
     * @param tenantId 租户ID
     * @param id       备品备件id
     */
    SparePart getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 备品备件条件分页查询
     *
     * @param query 查询条件
     */
    List<SparePart> pageInfo(
            @Param("query") SparePartQueryDTO query
    );

    /**
     * 备品备件条件分页查询总数
     *
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") SparePartQueryDTO query
    );

    /**
     * 备品备件名称／编号查询
     *
     * @param tenantId 租户ID
     * @param id       备品备件id
     */
    SparePart getNameCodeById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 查询id名称编号列表
     * @param query
     * @return
     */
    List<SparePart> getIdNameCodeList(@Param("query") SparePartQueryDTO query);

    /**
     * 判断是否有相同的名称
     * @param id
     * @param name
     * @return
     */
    Integer getCountByName(@Param("id") String id,@Param("name") String name);

    /**
     * 判断分类下面是否有物资
     * @param typeIds
     * @return
     */
    Integer getCountByTypeId(@Param("typeIds") List<String> typeIds);
}
