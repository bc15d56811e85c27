/*
 * Persists health model categories and adds a bulk delete over a set of ids.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthCategory;

import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 健康模型分类 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LineHealthCategoryMapper extends BaseMapper<LineHealthCategory> {

    /**
     * Overloads BaseMapper's delete(Wrapper); passing a Set selects this statement, and its
     * Integer result is the row count MyBatis reports.
     */
    Integer delete(@Param("ids") Set<String> ids);
}
