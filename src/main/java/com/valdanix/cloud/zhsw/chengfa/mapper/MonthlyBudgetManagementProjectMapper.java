/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements with their arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.MonthlyBudgetManagementProject;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.MonthlyBudgetManagementProjectQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of MonthlyBudgetManagementProject: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface MonthlyBudgetManagementProjectMapper extends BaseMapper<MonthlyBudgetManagementProject> {

    /**
     * Rows map onto the entity itself; query carries the filters and page the page number and
     * size.
     */
    IPage<MonthlyBudgetManagementProject> page(@Param("page") Page<?> page, @Param("query") MonthlyBudgetManagementProjectQueryDTO query);

    /**
     * recordTime is passed as a String, not a date, so the statement receives it as text; every
     * key, nulls included, reaches the statement.
     */
    int getSameCountName(@Param("waterCompanyId") String waterCompanyId, @Param("recordTime") String recordTime, @Param("targetTypeId") String targetTypeId, @Param("id") String id);
}
