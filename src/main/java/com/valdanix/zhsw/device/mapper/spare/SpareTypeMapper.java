package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.SpareType;
import com.valdanix.zhsw.device.dto.query.spare.SpareTypeQueryDTO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * SpareTypeMapper 接口
 */
@Mapper
public interface SpareTypeMapper extends BaseMapper<SpareType> {


    /**
     * 备品备件类型条件查询
     *
     * @param query 查询条件
     */
    List<SpareType> listInfo(
            @Param("query") SpareTypeQueryDTO query
    );

    /**
     * 备品备件类型条件分页查询
     *
     * @param query 查询条件
     */
    List<SpareType> pageInfo(
            @Param("query") SpareTypeQueryDTO query
    );

    /**
     * 备品备件类型详细信息
     *
     * @param id 备品备件类型id
     */
    SpareType getInfoById(
            @Param("id") String id
    );

    /**
     * 备品备件类型条件分页查询总数
     *
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") SpareTypeQueryDTO query
    );

    /**
     * 根据id查询名称
     * @param ids
     * @return
     */
    List<SpareType> idNameMap(@Param("ids") Set<String> ids);

    /**
     * 根据名称判断是否有相同的
     * @param id
     * @param name
     * @return
     */
    Integer getCountByName(@Param("id") String id,@Param("name") String name);
}
