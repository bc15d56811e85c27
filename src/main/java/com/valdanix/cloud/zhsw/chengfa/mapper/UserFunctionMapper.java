package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.UserFunction;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of UserFunction: the generic CRUD of BaseMapper.
 */
@Mapper
public interface UserFunctionMapper extends BaseMapper<UserFunction> {
}
