package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawAccess;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawAccessDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 *  服务类
 *
 */
public interface CctvFlawAccessService extends IService<CctvFlawAccess> {

    /**
     * 根据缺陷id分页查询
     *
     * @param pageable
     * @param infoId
     * @param endMonitorTime
     */
    DataStoreDTO<CctvFlawAccessDTO> getAllPage(Pageable pageable, String infoId, String lineCode, String cctvLineCode, String startMonitorTime, String endMonitorTime);

    /**
     * 跟新缺陷附件
     * @param cctvFlawAccess
     * @return
     */
    Boolean updateAccess(CctvFlawAccess cctvFlawAccess);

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
    CctvFlawAccess detail(String id);

    /**
     * 根据infoId查询
     * @param infoId
     * @return
     */
    List<CctvFlawAccessDTO> listByInfoId(String infoId);
}
