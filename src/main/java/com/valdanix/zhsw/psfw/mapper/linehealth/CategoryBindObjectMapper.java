package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.CategoryBindObject;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 定制化分类绑定关系 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CategoryBindObjectMapper extends BaseMapper<CategoryBindObject> {

    /**
     * Returns the bindings of the tenant and scene whose object is bound to more than one category,
     * so any row shows an object bound twice.
     */
    List<CategoryBindObject> judgeManyBind(@Param("tenantId") String tenantId,
                                           @Param("sceneId") String sceneId);
}
