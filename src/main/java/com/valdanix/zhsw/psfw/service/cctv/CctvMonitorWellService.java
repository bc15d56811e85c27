package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorWell;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 *  服务类
 *
 */
public interface CctvMonitorWellService extends IService<CctvMonitorWell> {

    /**
     * 根据infoId分页查询
     *
     * @param pageable
     * @param infoId
     * @return
     */
    DataStoreDTO<CctvMonitorWell> getAllPage(Pageable pageable, String infoId, String wellCode);

    /**
     * 跟新井信息
     * @param cctvMonitorWell
     * @return
     */
    Boolean updateOne(CctvMonitorWell cctvMonitorWell);

    /**
     * 根据id删除
     * @param ids
     * @return
     */
    Boolean deleteByIds(List<String> ids);

    /**
     * 根据id查询详情
     * @param id
     * @return
     */
    CctvMonitorWell detail(String id);

    /**
     * 根据infoId查询
     * @param infoId
     * @return
     */
    List<CctvMonitorWell> listByInfoId(String infoId);
}
