/*
 * MyBatis statements for the spare part lines of a return request keyed by backId: reading those
 * lines, updating inventory from them, and updating the accumulated return count for one user,
 * warehouse and spare part.
 */
package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SpareBackList;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SpareBackListMapper extends BaseMapper<SpareBackList> {
    /**
     * 根据backId查询出申请单对应备品备件信息
     * @param backId
     * @return
     */
    List<SpareBackList> getListByBackId(@Param("backId") String backId);
    /**
     * 库存更新
     * @param backId
     */
    void updateInventory(@Param("backId") String backId);

    /**
     * 累计回库申请量更新
     * @param backId
     */
    void updateTotalBackCount(@Param("backId") String backId,@Param("warehouseId") String warehouseId,
                              @Param("userId") String userId,@Param("sparePartId") String sparePartId);
}
