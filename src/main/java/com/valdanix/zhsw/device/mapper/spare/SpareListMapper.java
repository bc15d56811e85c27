package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SpareAccessList;
import com.valdanix.zhsw.device.dto.query.spare.AccessListQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * SpareListMapper 接口
 *
 */
@Mapper
public interface SpareListMapper extends BaseMapper<SpareAccessList> {
    /**
     * 根据accessId查询出备品备件出入库申请单对应备品备件信息
     * @param accessId
     * @return
     */
    List<SpareAccessList> getListByAccessId(@Param("accessId") String accessId);

    /**
     * 分页列表
     * @return
     */
    List<SpareAccessList> getListInfo(@Param("query") AccessListQueryDTO query);

    /**
     * 库存更新
     * @param accessId
     */
    void inventoryUpdate(@Param("accessId") String accessId);

    /**
     * 查询上一次领取申请数量
     * @param processType
     * @param userId
     * @param warehouseId
     * @param sparePartId
     * @return
     */
    Integer getLastAppCount(@Param("processType") Integer processType,@Param("userId") String userId,@Param("warehouseId") String warehouseId,@Param("sparePartId") String sparePartId);

    /**
     * 累计领取申请量更新
     * @param processType
     * @param accessId
     * @param warehouseId
     * @param userId
     * @param sparePartId
     */
    void updateTotalAppCount(@Param("processType") Integer processType,@Param("userId") String userId,@Param("warehouseId") String warehouseId,@Param("sparePartId") String sparePartId,@Param("accessId") String accessId);

    /**
     * 查询占用数量
     * @param accessId
     * @return
     */
    List<SpareAccessList> getHoldCount(@Param("accessId") String accessId);


    /**
     * 归还入库占用数量
     * @param accessId
     * @return
     */
    List<SpareAccessList> getBackHoldCount(@Param("accessId") String accessId);
}
