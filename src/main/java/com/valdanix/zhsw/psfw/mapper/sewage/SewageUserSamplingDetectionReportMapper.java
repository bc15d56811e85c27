/*
 * Adds primary-key delete, select and update methods for detection report rows beside the
 * inherited MyBatis-Plus CRUD.
 */
package com.valdanix.zhsw.psfw.mapper.sewage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.sewage.SewageUserSamplingDetectionReport;

import org.apache.ibatis.annotations.Mapper;

/**
 * 检测报告记录表(SewageUserSamplingDetectionReport)表数据库访问层
 *
 */
@Mapper
public interface SewageUserSamplingDetectionReportMapper extends BaseMapper<SewageUserSamplingDetectionReport> {
    /**
     * With a single unannotated parameter, MyBatis lets the SQL bind the id under any name.
     */
    int deleteByPrimaryKey(String id);

    SewageUserSamplingDetectionReport selectByPrimaryKey(String id);

    int updateByPrimaryKey(SewageUserSamplingDetectionReport record);
}
