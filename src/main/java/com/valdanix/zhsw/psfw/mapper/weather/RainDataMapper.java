/*
 * Mapper for rain data rows; it adds one paged list query beside MyBatis-Plus's generic CRUD.
 */
package com.valdanix.zhsw.psfw.mapper.weather;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.weather.RainData;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 雨量数据 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface RainDataMapper extends BaseMapper<RainData> {

    /**
     * Both arguments are named, so the SQL reaches filters as query.<field>. The Page argument
     * carries the requested page number and size.
     */
    List<RainData> list(@Param("page") Page<RainData> page, @Param("query") RainDataQueryDTO query);
}
