package com.valdanix.cloud.zhsw.xcgl.mapper.message;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.message.MessageConfig;

/**
 * Mapper of MessageConfig.
 */
public interface MessageConfigMapper extends BaseMapper<MessageConfig> {

    Long pageCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO p0);

    java.util.List<MessageConfig> list(@Param("p0") com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO p0);

    java.util.List<MessageConfig> page(@Param("p0") com.valdanix.zhsw.xcgl.dto.query.message.MessageConfigQueryDTO p0, @Param("p1") Integer p1, @Param("p2") Integer p2);
}
