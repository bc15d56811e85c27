/*
 * Manages CCTV goal configuration records on top of MyBatis-Plus CRUD; writes take a request DTO
 * while reads return a view object, and one query DTO drives both paged and sorted listing.
 */
package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorGoalConfig;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * CCTV任务配置服务类
 * </p>
 *
 */
public interface CctvMonitorGoalConfigService extends IService<CctvMonitorGoalConfig> {
    DataStoreDTO<CctvMonitorGoalConfigVo> page(Pageable pageable, CctvMonitorGoalConfigQueryDto query);

    List<CctvMonitorGoalConfigVo> list(Sort sort, CctvMonitorGoalConfigQueryDto query);

    /**
     * Save and update share one DTO type.
     */
    void save(CctvMonitorGoalConfigDto dto);

    void update(CctvMonitorGoalConfigDto dto);

    /**
     * Takes a Set, so duplicate ids are merged before the delete is requested.
     */
    void delete(Set<String> ids);

    CctvMonitorGoalConfigVo get(String id);

    /**
     * 进度结算
     *
     * @param dto
     */
    void settlementProgress(CctvMonitorGoalConfigDto dto);
}
