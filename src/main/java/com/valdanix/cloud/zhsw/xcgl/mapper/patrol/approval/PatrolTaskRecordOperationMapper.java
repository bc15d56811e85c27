/*
 * Backs the approval views of patrol task records: one search DTO feeds a full list, a paged list
 * and a count by state.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordOperation;

/**
 * Mapper of PatrolTaskRecordOperation.
 */
public interface PatrolTaskRecordOperationMapper extends BaseMapper<PatrolTaskRecordOperation> {

    /**
     * MyBatis binds mapper methods to statements by name, so both pageList overloads run one
     * statement. This form returns every matching row.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO> pageList(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO search);

    /**
     * Same statement as the list form. The Page argument makes MyBatis-Plus return only the
     * requested slice.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO> pageList(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO search);

    /**
     * Returns one count DTO, so MyBatis fails if the statement yields more than one row and
     * returns null if it yields none.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalCountDTO countByState(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO search);
}
