package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.zhsw.chengfa.dto.response.basic.DeptUserTreeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;

import java.util.List;
import java.util.Set;

/**
 * Permission lookups keyed by tenant and user. Several methods return ids joined by commas as one
 * string; callers split it themselves. deptIdList gives the same departments as a list.
 */
public interface CommonService {

    //获取部门用户权限
    List<DeptUserTreeDTO> getDeptUserTree(String tenantId,String userId);

    /**
     * 描述： 根据用户ID，获取有权限的污水厂id（用逗号隔开的字符串）
     *
     * @return
     */
    String getSewagePlantIds(String tenantId, String userId);

    /**
     * 描述： 根据用户ID，获取有权限的水司厂id（用逗号隔开的字符串）
     *
     * @return
     */
    String getWaterCompanyIds(String tenantId, String userId);

    /**
     * 描述： 根据用户ID，获取拥有部门（用逗号隔开的字符串，包含用户有权限的部门）
     *
     * @return
     */
    String deptIds(String tenantId, String userId);

    /**
     * 描述： 根据用户ID，获取拥有部门（list集合）
     * @return
     */
    List<String> deptIdList(String tenantId, String userId);

    /**
     * 描述：  根据用户ID，获取有权限的污水厂图层对象
     */
    List<FacilityDTO> getSewagePlant(String tenantId, String userId);

    /**
     * 描述：  根据用户ID、污水厂id 获取 通用设施关联的视频设备ID、编码(八厂AC门禁与视频关联关系)  [ key: id; value: code;]
     */
    List<DeviceEntityVO> getDeviceIdsBySewagePlantId(String tenantId, String userId, Set<String> sewagePlantIdSet);

    /**
     * 描述：  根据用户ID，水司类型（水其类型：1:自来水  0:污水 ）获取 有权限的水司对象
     */
    List<WaterCompanyVO> getWaterCompanyList(String tenantId, String userId, String waterType);

    /**
     * 描述：  根据用户权限获取能看到的有权限的水司Id等，自来水务(1) 或者 污水(0)
     */
    List<WaterCompanyFacility> getWaterCompanyFacility(String tenantId, String dept, String waterType);

    /**
     * 描述：  融合算法：根据用户、水司对象 获取能看到的有权限的通用图层设施(user、role=>deviceId、thirdId=> jcss/devices => 水司账号id => facility/deptIds => 过滤deptIds权限隔离的=》返回 通用图层设施)
     */
    List<FacilityDTO> getFacilityList(String tenantId, String userId, List<WaterCompanyVO> waterCompanyList);
}
