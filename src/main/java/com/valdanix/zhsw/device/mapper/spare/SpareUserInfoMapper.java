/*
 * Looks up one user's spare part take-up record, matching the user, spare part, warehouse and
 * access ids together. Because it returns a single object, MyBatis throws if the statement matches
 * more than one row.
 */
package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SpareUserInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SpareUserInfoMapper extends BaseMapper<SpareUserInfo> {
    /**
     * 根据四个条件获取用户领取信息
     * @param userId
     * @param sparePartId
     * @param warehouseId
     * @param accessId
     * @return
     */
    SpareUserInfo getInfoByParams(@Param("userId") String userId,@Param("sparePartId") String sparePartId,@Param("warehouseId") String warehouseId,@Param("accessId") String accessId);
}
