package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectTask;

/**
 * Mapper of InspectTask.
 */
public interface InspectTaskMapper extends BaseMapper<InspectTask> {

}
