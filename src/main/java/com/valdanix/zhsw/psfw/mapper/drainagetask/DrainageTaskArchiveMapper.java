/*
 * Stores drainage task archive rows and adds one unpaged list query, driven by an archive query
 * DTO, to the generic BaseMapper methods.
 */
package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskArchive;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskArchiveQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * getList takes no Page argument, so every matching row comes back in a single list.
 */
public interface DrainageTaskArchiveMapper extends BaseMapper<DrainageTaskArchive> {

    /**
     * 列表
     */
    List<DrainageTaskArchive> getList(@Param("query") DrainageTaskArchiveQueryDTO query);
}
