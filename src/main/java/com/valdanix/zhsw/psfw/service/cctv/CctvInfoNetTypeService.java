/*
 * Handles net type rows tied to a CCTV inspection record, adding lookup and deletion keyed by
 * infoId on top of MyBatis-Plus CRUD.
 */
package com.valdanix.zhsw.psfw.service.cctv;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.cctv.CctvInfoNetType;

import java.util.List;

public interface CctvInfoNetTypeService extends IService<CctvInfoNetType> {

    /**
     * 通过infoId查询排查信息
     * @param infoId
     * @return
     */
    List<CctvInfoNetType> listByInfoId(String infoId);

    /**
     * 根据infoId删除
     * @param infoId
     */
    void deleteByInfoId(String infoId);
}
