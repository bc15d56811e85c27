package com.valdanix.zhsw.psfw.mapper.partition;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.partition.LargeConsumer;

import org.apache.ibatis.annotations.Mapper;

/**
 * 大用户维护表(LargeConsumer)表数据库访问层
 *
 */
@Mapper
public interface LargeConsumerMapper extends BaseMapper<LargeConsumer> {

}
