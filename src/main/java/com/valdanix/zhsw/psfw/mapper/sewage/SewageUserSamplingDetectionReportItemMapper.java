package com.valdanix.zhsw.psfw.mapper.sewage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReportItem;

import org.apache.ibatis.annotations.Mapper;

/**
 * (SewageUserSamplingDetectionReportItem)表数据库访问层
 *
 */
@Mapper
public interface SewageUserSamplingDetectionReportItemMapper extends BaseMapper<SewageUserSamplingDetectionReportItem> {

}
