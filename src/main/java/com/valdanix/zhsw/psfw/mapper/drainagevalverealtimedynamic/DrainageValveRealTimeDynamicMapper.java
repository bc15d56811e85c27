/*
 * Reads and writes drainage valve real-time state rows, and offers one paged query that returns
 * view objects instead of the stored entity.
 */
package com.valdanix.zhsw.psfw.mapper.drainagevalverealtimedynamic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.drainagevalverealtimedynamic.DrainageValveRealTimeDynamic;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;

import org.apache.ibatis.annotations.Param;

public interface DrainageValveRealTimeDynamicMapper extends BaseMapper<DrainageValveRealTimeDynamic> {

    /**
     * The Page is typed on the entity, but the result is an IPage of view objects; the query DTO
     * is bound as "query".
     */
    IPage<DrainageValveRealTimeDynamicVo> pageData(Page<DrainageValveRealTimeDynamic> pageQueryInfo, @Param("query") DrainageValveQueryDto query);

}
