package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.linehealth.Scene;
import com.valdanix.zhsw.psfw.dto.query.health.SceneQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.SceneResDTO;

import java.util.List;

/**
 * <p>
 * 应用场景 服务类
 * </p>
 *
 */
public interface SceneService extends IService<Scene> {

    /**
     * 查询配置项列表
     */
    List<SceneResDTO> list(SceneQueryDTO sceneQueryDTO);
}
