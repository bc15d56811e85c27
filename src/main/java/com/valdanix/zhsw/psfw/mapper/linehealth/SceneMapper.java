package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.Scene;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 应用场景 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SceneMapper extends BaseMapper<Scene> {

}
