package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

/**
 * Mapper MaintainStatisticMapper.
 */
public interface MaintainStatisticMapper {

}
