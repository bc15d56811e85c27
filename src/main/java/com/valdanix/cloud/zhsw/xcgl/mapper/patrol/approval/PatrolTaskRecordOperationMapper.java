package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordOperation;

/**
 * Mapper of PatrolTaskRecordOperation.
 */
public interface PatrolTaskRecordOperationMapper extends BaseMapper<PatrolTaskRecordOperation> {

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO> pageList(@Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO p1);

    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO> pageList(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO p1);

    com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalCountDTO countByState(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO p0);
}
