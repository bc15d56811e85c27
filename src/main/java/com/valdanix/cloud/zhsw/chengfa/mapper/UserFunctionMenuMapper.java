package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.UserFunctionMenu;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import java.util.List;

/**
 * Mapper of UserFunctionMenu: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface UserFunctionMenuMapper extends BaseMapper<UserFunctionMenu> {

    /**
     * The list is bound as "ids". Returns the number of rows the statement changed.
     */
    int deleteByIds(@Param("ids") List<String> ids);
}
