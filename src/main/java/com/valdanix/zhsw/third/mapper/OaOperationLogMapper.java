package com.valdanix.zhsw.third.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.third.domain.oa.OaOperationLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * OA操作日志Mapper
 */
@Mapper
public interface OaOperationLogMapper extends BaseMapper<OaOperationLog> {
}
