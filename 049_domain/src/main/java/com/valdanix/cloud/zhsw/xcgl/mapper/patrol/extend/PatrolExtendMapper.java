package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.extend;

/**
 * Mapper PatrolExtendMapper.
 */
public interface PatrolExtendMapper {

}
