/*
 * Provides create, read, update and delete for service release log records through MyBatis-Plus,
 * and turns entities into DTOs with a display name and a status name. Names come from the UMS
 * parameter settings of type "param_service_release_name", fetched on each call and matched on
 * parameter code against serviceNameId. lastTimeList builds on list to group logs by service and
 * find each service's newest release. save and update both run validate, which checks required
 * fields and rejects a second log for the same service and version.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.ServiceReleaseLogMapper;
import com.valdanix.zhsw.chengfa.domain.ServiceReleaseLog;
import com.valdanix.zhsw.chengfa.dto.query.ServiceReleaseLogQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ServiceReleaseLogDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ServiceReleaseLogGroupDTO;
import com.valdanix.zhsw.chengfa.enums.basic.ServiceReleaseLogEnum;
import com.valdanix.zhsw.chengfa.service.api.ServiceReleaseLogService;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 服务发布日志 服务实现类
 * </p>
 */
@Service
public class ServiceReleaseLogServiceImpl extends ServiceImpl<ServiceReleaseLogMapper, ServiceReleaseLog> implements ServiceReleaseLogService {

    @Resource
    IUmsService umsService;

    @Override
    public DataStoreDTO<ServiceReleaseLogDTO> page(ServiceReleaseLogQueryDTO query, Pageable pageable) {
        DataStoreDTO<ServiceReleaseLogDTO> dataStoreDTO = new DataStoreDTO<>();
        IPage<ServiceReleaseLog> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh empty DTO without calling UMS, so the total is left unset.
        if(CollUtil.isEmpty(page.getRecords()))
            return new DataStoreDTO<>();
        dataStoreDTO.setTotal(page.getTotal());

        // 服务名称表
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(), "param_service_release_name");
        // The merge function keeps the first setting, so duplicate parameter codes do not make
        // toMap throw IllegalStateException.
        Map<String, ParamSettingDTO> paramMap = params.stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2) -> x1));
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> this.getDTO(a,paramMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    @Override
    public List<ServiceReleaseLogDTO> list(ServiceReleaseLogQueryDTO query, Sort sort) {
        // This reuses the mapper's page query with a page built from the sort only, and keeps just
        // its records.
        List<ServiceReleaseLog> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        // 服务名称表
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(query.getTenantId(), "param_service_release_name");
        Map<String, ParamSettingDTO> paramMap = params.stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2) -> x1));
        return list.stream().map(a -> this.getDTO(a,paramMap)).collect(Collectors.toList());
    }

    @Override
    public List<ServiceReleaseLogGroupDTO> lastTimeList(ServiceReleaseLogQueryDTO query, Sort sort) {
        List<ServiceReleaseLogDTO> originalList = this.list(query, sort);
        // Logs without a release time are removed so that the comparator below never compares a
        // null.
        originalList = originalList.stream()
                .filter(a -> Objects.nonNull(a.getReleaseTime()))
                .toList();
        // Logs are grouped by serviceNameId, and a null id makes groupingBy throw
        // NullPointerException. For example, A v1 released in January, A v2 in March and B v1 give
        // two groups: A has latest v2 and allLogs [v2, v1]. The order of the groups is not
        // defined.
        return originalList.stream()
                .collect(Collectors.groupingBy(ServiceReleaseLogDTO::getServiceNameId,
                        Collectors.collectingAndThen(Collectors.toList(), group -> {
                            // Sorting newest first puts the latest log at index 0. A group always
                            // has at least one element, so get(0) always finds one.
                            group.sort(Comparator.comparing(ServiceReleaseLogDTO::getReleaseTime).reversed());
                            ServiceReleaseLogGroupDTO result = new ServiceReleaseLogGroupDTO();
                            result.setLatestLog(group.get(0));
                            result.setAllLogs(group);
                            return result;
                        })))
                .values().stream()
                .collect(Collectors.toList());
    }



    /**
     * Properties are copied by matching names. The service name is set only when its code exists
     * in the parameter map and is left null otherwise. The entity's Date updateTime is converted
     * to the DTO's LocalDateTime.
     */
    private ServiceReleaseLogDTO getDTO(ServiceReleaseLog dto,Map<String, ParamSettingDTO> paramMap){
        ServiceReleaseLogDTO serviceReleaseLogDTO = new ServiceReleaseLogDTO();
        BeanUtils.copyProperties(dto, serviceReleaseLogDTO);
        // 服务名称
        if (paramMap.containsKey(serviceReleaseLogDTO.getServiceNameId())) {
            serviceReleaseLogDTO.setServiceName(paramMap.get(serviceReleaseLogDTO.getServiceNameId()).getParmName());
        }
        // 状态
        if (Objects.nonNull(serviceReleaseLogDTO.getStatus()))
            serviceReleaseLogDTO.setStatusName(ServiceReleaseLogEnum.getNameByKey(serviceReleaseLogDTO.getStatus()));
        serviceReleaseLogDTO.setUpdateTime(DateUtil.toLocalDateTime(dto.getUpdateTime()));
        return serviceReleaseLogDTO;
    }

    @Override
    public String save(ServiceReleaseLogDTO dto) {
        // Validation runs before mapping, so invalid input never reaches the database.
        validate(dto);
        ServiceReleaseLog serviceReleaseLog = new ServiceReleaseLog();
        BeanUtils.copyProperties(dto, serviceReleaseLog);
        // Because the argument is the entity, this resolves to the inherited MyBatis-Plus save,
        // not to this method.
        this.save(serviceReleaseLog);
        return "保存成功";
    }

    @Override
    public String update(ServiceReleaseLogDTO dto) {
        validate(dto);
        ServiceReleaseLog serviceReleaseLog = new ServiceReleaseLog();
        BeanUtils.copyProperties(dto, serviceReleaseLog);
        // The row to update is found by the id copied from the DTO.
        this.updateById(serviceReleaseLog);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // A null or empty collection fails with IllegalArgumentException before any delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        this.removeByIds(ids);
    }

    @Override
    public ServiceReleaseLogDTO getById(String id) {
        ServiceReleaseLog serviceReleaseLog = baseMapper.selectById(id);
        // A missing record fails with IllegalArgumentException. The parameter names are then
        // looked up with the record's own tenant id.
        Assert.notNull(serviceReleaseLog, "数据不存在");
        // 服务名称表
        List<ParamSettingDTO> params = umsService.getByParamTypeCode(serviceReleaseLog.getTenantId(), "param_service_release_name");
        Map<String, ParamSettingDTO> paramMap = params.stream()
                .collect(Collectors.toMap(ParamSettingDTO::getParmCode, Function.identity(), (x1, x2) -> x1));
        return this.getDTO(serviceReleaseLog,paramMap);
    }

    private void validate(ServiceReleaseLogDTO dto){
        Assert.isTrue(Objects.nonNull(dto.getServiceNameId()), "服务不可为空");
        Assert.isTrue(Objects.nonNull(dto.getServiceVersion()), "服务版本不可为空");
        Assert.isTrue(Objects.nonNull(dto.getResponsibleUserName()), "负责人不可为空");
        Assert.isTrue(Objects.nonNull(dto.getCodeTag()), "版本tag不可为空");
        // The DTO's id is passed along with the service and version, so on save it is null. A
        // nonzero count rejects the request.
        int count = baseMapper.getSameCountName(dto.getServiceNameId(),dto.getServiceVersion(),dto.getId());
        Assert.isTrue(count == 0, "相同服务相同版本不可重复");
    }

}
