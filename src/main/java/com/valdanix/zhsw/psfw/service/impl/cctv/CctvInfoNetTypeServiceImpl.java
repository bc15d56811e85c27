/*
 * Gives MyBatis-Plus CRUD plus lookup and deletion of net type rows by the info record they belong
 * to, each delegated to a mapper query.
 */
package com.valdanix.zhsw.psfw.service.impl.cctv;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.cctv.CctvInfoNetType;
import com.valdanix.zhsw.psfw.mapper.cctv.CctvInfoNetTypeMapper;
import com.valdanix.zhsw.psfw.service.cctv.CctvInfoNetTypeService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CctvInfoNetTypeServiceImpl extends ServiceImpl<CctvInfoNetTypeMapper, CctvInfoNetType> implements CctvInfoNetTypeService {
    @Override
    public List<CctvInfoNetType> listByInfoId(String id) {
        return baseMapper.getListByInfoId(id);
    }

    @Override
    public void deleteByInfoId(String infoId) {
        // Removes all net type rows for the info id in one mapper call and returns nothing.
        baseMapper.removeByInfoId(infoId);
    }
}
