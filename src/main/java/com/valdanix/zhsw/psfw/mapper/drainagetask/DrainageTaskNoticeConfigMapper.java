package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskNoticeConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * @description: 排水包涵任务—消息通知配置 Mapper
 */
@Mapper
public interface DrainageTaskNoticeConfigMapper extends BaseMapper<DrainageTaskNoticeConfig> {
}
