package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectTheme;

/**
 * Mapper of InspectTheme.
 */
public interface InspectThemeMapper extends BaseMapper<InspectTheme> {

}
