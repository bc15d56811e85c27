package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;

/**
 * Mapper of MaintainComplaint.
 */
public interface MaintainComplaintMapper extends BaseMapper<MaintainComplaint> {

}
