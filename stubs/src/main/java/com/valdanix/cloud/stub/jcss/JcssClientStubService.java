// Stand-in for the jcss client library's pump-station and business-file clients (IPumpStationService,
// IBusinessFileRelationService): hands on to the jcss stand-in's handlers.
package com.valdanix.cloud.stub.jcss;

import cn.hutool.core.bean.BeanUtil;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IBusinessFileRelationService;
import com.valdanix.cloud.zhsw.jcss.ui.api.IPumpStationService;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class JcssClientStubService implements IPumpStationService, IBusinessFileRelationService {

    @Resource
    private JcssNetworkStubController network;

    @Resource
    private JcssBasicStubController basic;

    @Override
    public List<PumpStationDTO> sdkList(PumpStationQueryDTO query) {
        return network.pumpStations(query).getData();
    }

    @Override
    public void save(BusinessFileRelationDTO relation) {
        basic.saveFiles(Collections.singletonList(relation));
    }

    @Override
    public void saveList(List<BusinessFileRelationDTO> relations) {
        basic.saveFiles(relations);
    }

    @Override
    public void update(BusinessFileRelationDTO relation) {
        basic.saveFiles(Collections.singletonList(relation));
    }

    @Override
    public List<BusinessFileRelationDTO> list(BusinessFileRelationQueryDTO query) {
        return basic.files(toBasic(query)).getData();
    }

    @Override
    public void deleteByParams(BusinessFileRelationQueryDTO query) {
        basic.deleteFiles(toBasic(query));
    }

    private static com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO toBasic(BusinessFileRelationQueryDTO query) {
        return BeanUtil.copyProperties(query, com.valdanix.zhsw.gcgl.dto.query.basic.BusinessFileRelationQueryDTO.class);
    }
}
