package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.Configuration;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.ConfigurationQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of Configuration: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface ConfigurationMapper extends BaseMapper<Configuration> {

    IPage<Configuration> page(@Param("page") Page<?> page, @Param("query") ConfigurationQueryDTO query);
}
