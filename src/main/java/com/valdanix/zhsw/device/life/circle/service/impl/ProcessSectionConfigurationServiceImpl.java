/*
 * Serves the process-section configuration screens by reading and writing facilities through the
 * facility service, which stores plants, product lines and process units as separate facility
 * types linked by parent ids kept in each record's extend data. Product lines point to their plant
 * through the "sewagePlantId" key, for sewage and water-supply plants alike, and process units
 * point to their line through "productLineId". Listing of plants is narrowed by the caller's
 * department permission from the user service, which may also write the allowed org ids back into
 * the query object that later steps read. tree builds a three-level plant, line and unit hierarchy
 * in memory, and list flattens that same hierarchy.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySaveOrUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.enums.ums.PermissionScopeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.sdk.jcss.remote.util.JcssGeometryUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.service.api.ProcessSectionConfigurationService;
import com.valdanix.zhsw.device.life.circle.util.PageUtil;

import javax.annotation.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProcessSectionConfigurationServiceImpl implements ProcessSectionConfigurationService {

    /**
     * Facility store used for every read, save and delete of plants, lines and units.
     */
    @Resource
    private IJcssService iJcssService;
    /**
     * User service consulted only for the caller's department data permission.
     */
    @Resource
    private IUmsService iUmsService;

    /**
     * 污水厂
     */
    private final String sewagePlantId = "sewagePlantId";

    /**
     * 生产线
     */
    private final String productLineId = "productLineId";


    @Override
    public DataStoreDTO<FacilityDTO> page(ProcessSectionConfigurationQueryDTO query, Pageable pageable) {
        // Result rows are gathered here from whichever branch runs, then counted and paged
        // together at the end.
        List<FacilityDTO> facilityDTOList = Lists.newArrayList();
        DataStoreDTO<FacilityDTO> dataStoreDTO = new DataStoreDTO<>();
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        // With a facility id the page drills one level below that facility; without one it lists
        // the top-level plants the caller may see.
        if (StrUtil.isNotBlank(query.getFacilityId())) {
            FacilityDTO facilityDTO = iJcssService.get(query.getTenantId(), query.getFacilityId());
            // A missing facility fails here with an assertion instead of yielding an empty page.
            Assert.notNull(facilityDTO, "基础设施不存在");
            //污水厂
            if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.SEWAGE_PLANT.name())) {
                // Type codes are sent lowercased, while the stored type is compared ignoring case.
                facilitySearchDTO.setTypeCode(FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase());
                Collection<FacilityDTO> line = getLine(query, facilityDTO, facilitySearchDTO);
                if (CollUtil.isNotEmpty(line)) {
                    facilityDTOList.addAll(line);
                }
                //生产线
            } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PRODUCT_LINE.name())) {
                facilitySearchDTO.setTypeCode(FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase());
                // setUnit appends matching units straight into facilityDTOList rather than
                // returning them.
                setUnit(query, facilityDTOList, facilitySearchDTO, facilityDTO.getId());
                //供水厂
            } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WATER_SUPPLY_PLANT.name())) {
                // Water-supply lines are found through the same "sewagePlantId" key as sewage
                // lines, since getLine always filters on it.
                facilitySearchDTO.setTypeCode(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase());
                Collection<FacilityDTO> line = getLine(query, facilityDTO, facilitySearchDTO);
                if (CollUtil.isNotEmpty(line)) {
                    facilityDTOList.addAll(line);
                }
                //生产线
            } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PRODUCT_LINE.name())) {
                // A facility of any other type, such as a process unit, matches no branch and
                // gives an empty page with a total of 0.
                facilitySearchDTO.setTypeCode(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase());
                setUnit(query, facilityDTOList, facilitySearchDTO, facilityDTO.getId());
            }
        } else {
            // May fill query.getPermissionOrgIds() as a side effect, which the next check reads.
            boolean b = setPermissionFiltering(query);
            //没查到机构不用继续查询了
            if (!b) {
                // Returned before any total or rows are set, so the caller gets an otherwise empty
                // DataStoreDTO.
                return dataStoreDTO;
            }
            if (CollUtil.isNotEmpty(query.getPermissionOrgIds())) {
                // Org ids are sent as one comma-joined string; with ALL scope the list stays as
                // the query already held it, usually empty, so no unit filter applies.
                facilitySearchDTO.setManageUnitIds(String.join(",", query.getPermissionOrgIds()));
            }
            facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase());
            Collection<FacilityDTO> plants = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
            if (CollUtil.isNotEmpty(plants)) {
                facilityDTOList.addAll(plants);
            }

            // The same search object is reused with only the type changed, so the org filter set
            // above applies to both plant queries.
            facilitySearchDTO.setTypeCode(FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase());
            Collection<FacilityDTO> sPlants = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
            if (CollUtil.isNotEmpty(sPlants)) {
                facilityDTOList.addAll(sPlants);
            }
        }
        // Total counts every matching row before paging, so with 23 rows and a page size of 10 the
        // total is still 23.
        dataStoreDTO.setTotal((long) facilityDTOList.size());
        // Paging only happens when both size and current are present; otherwise all rows are
        // returned in one page.
        if (Objects.nonNull(query.getSize()) && Objects.nonNull(query.getCurrent())) {
            facilityDTOList = PageUtil.paginate(facilityDTOList, query.getSize(), query.getCurrent());
        }
        dataStoreDTO.setRows(facilityDTOList);
        return dataStoreDTO;
    }

    @Override
    public List<ProcessSectionConfigurationDTO> list(ProcessSectionConfigurationQueryDTO query) {
        // Flattens the tree level by level: all plants first, then for each plant its lines
        // followed by the units of each of those lines.
        List<ProcessSectionConfigurationDTO> processSectionConfigurationDTOList = Lists.newArrayList();
        List<ProcessSectionConfigurationDTO> tree = tree(query);
        processSectionConfigurationDTOList.addAll(tree);
        // For plants P1 and P2, where P1 has lines L1 and L2 and L1 has unit U1, the result is P1,
        // P2, L1, L2, U1, then P2's lines and units.
        for (ProcessSectionConfigurationDTO processSectionConfigurationDTO : tree) {
            if (CollUtil.isNotEmpty(processSectionConfigurationDTO.getChildren())) {
                processSectionConfigurationDTOList.addAll(processSectionConfigurationDTO.getChildren());
                for (ProcessSectionConfigurationDTO child : processSectionConfigurationDTO.getChildren()) {
                    if (CollUtil.isNotEmpty(child.getChildren())) {
                        processSectionConfigurationDTOList.addAll(child.getChildren());
                    }
                }
            }
        }
        return processSectionConfigurationDTOList;
    }

    /**
     * 查询厂下的生产线
     * @param query
     * @param facilityDTO
     * @param facilitySearchDTO
     * @return
     */
    private Collection<FacilityDTO> getLine(ProcessSectionConfigurationQueryDTO query, FacilityDTO facilityDTO, FacilitySearchDTO facilitySearchDTO) {
        // Sets a single equality filter on the plant link in extend data, replacing any extend
        // data already on the search object, then runs the search.
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
        facilityMapperDTO.setKey("sewagePlantId");
        facilityMapperDTO.setOperator("=");
        facilityMapperDTO.setValue(facilityDTO.getId());
        queryList.add(facilityMapperDTO);
        facilitySearchDTO.setExtendData(queryList);
        return iJcssService.getList(query.getTenantId(), facilitySearchDTO);
    }

    /**
     * Collects units of several lines at once using an "in" filter over lineIds and the lighter
     * simpleList call, appending the hits to the caller's list.
     */
    private void setUnitIn(ProcessSectionConfigurationQueryDTO query, List<FacilitySimpleDTO> facilityDTOList, FacilitySimpleSearchDTO facilitySimpleSearchDTO, List<String> lineIds) {
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
        facilityMapperDTO.setKey("productLineId");
        facilityMapperDTO.setOperator("in");
        facilityMapperDTO.setValue(lineIds);
        queryList.add(facilityMapperDTO);
        facilitySimpleSearchDTO.setExtendData(queryList);
        List<FacilitySimpleDTO> unit = iJcssService.simpleList(query.getTenantId(), facilitySimpleSearchDTO);
        if (CollUtil.isNotEmpty(unit)) {
            facilityDTOList.addAll(unit);
        }
    }

    /**
     * Equality filter on the unit's product-line link; the found units are appended to
     * facilityDTOList, which the caller owns.
     */
    private void setUnit(ProcessSectionConfigurationQueryDTO query, List<FacilityDTO> facilityDTOList, FacilitySearchDTO facilitySearchDTO, String facilityId) {
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
        facilityMapperDTO.setKey("productLineId");
        facilityMapperDTO.setOperator("=");
        facilityMapperDTO.setValue(facilityId);
        queryList.add(facilityMapperDTO);
        facilitySearchDTO.setExtendData(queryList);
        Collection<FacilityDTO> unit = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
        if (CollUtil.isNotEmpty(unit)) {
            facilityDTOList.addAll(unit);
        }
    }

    /**
     * 为查询设置权限过滤，true继续查询，false不用查询了
     *
     * @param query
     */
    boolean setPermissionFiltering(ProcessSectionConfigurationQueryDTO query) {
        // 部门权限范围
        UserDataPermissionVO dataPermission = iUmsService.getDataPermission(query.getUserId());
        // NONE scope stops the query before anything is written to the query object.
        if (Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.NONE.getKey())) {
            return false;
        }
        //全部
        if (Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.ALL.getKey())) {
            // ALL scope returns early without touching permissionOrgIds, so callers apply no org
            // filter unless one was already set.
            return true;
        }
        //部分
        query.setPermissionOrgIds(dataPermission.getDeptOrgIds());
        return CollUtil.isNotEmpty(query.getPermissionOrgIds());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean save(ProcessSectionConfigurationDTO dto) {
        // Requires a type code and a known facility type, otherwise an assertion aborts the save
        // before anything is written.
        Assert.notBlank(dto.getFacilityTypeCode(), "父级基础设施类型不为空");
        FacilityTypeDTO facilityTypeByCode = iJcssService.getFacilityTypeByCode(dto.getTenantId(), dto.getFacilityTypeCode());
        Assert.notNull(facilityTypeByCode, "基础设施类型编码" + dto.getFacilityTypeCode() + "不存在");
        FacilityDTO facilityDTO = new FacilityDTO();
        // Extend data holds only the parent links; for plants and any other type it stays an empty
        // map.
        Map<String, Object> dataJsonMap = new HashMap<>(8);
        facilityDTO.setDataJson(dataJsonMap);
        if (dto.getFacilityTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PRODUCT_LINE.name()) || dto.getFacilityTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PRODUCT_LINE.name())) {
            // A product line stores its parent plant's id under the plant link, for both sewage
            // and water-supply lines.
            dataJsonMap.put("sewagePlantId", dto.getParentFacilityId());
        } else if (dto.getFacilityTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PROCESS_UNIT.name()) || dto.getFacilityTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PROCESS_UNIT.name())) {
            // A process unit stores its line id, and also the line's own plant id copied from the
            // line, so units carry both ancestor ids.
            dataJsonMap.put("productLineId", dto.getParentFacilityId());
            FacilityDTO f = iJcssService.get(dto.getTenantId(), dto.getParentFacilityId());
            // If the parent line is not found, the unit is saved with only its line link.
            if (Objects.nonNull(f)) {
                dataJsonMap.put("sewagePlantId", f.getDataJson().get("sewagePlantId"));
            }
        }
        // No id is set, so every call hands a fresh record to saveOrUpdateFacility.
        facilityDTO.setTypeId(facilityTypeByCode.getId());
        facilityDTO.setTypeCode(dto.getFacilityTypeCode());
        facilityDTO.setName(dto.getFacilityName());
        facilityDTO.setCode(dto.getFacilityCode());
        facilityDTO.setGeometryInfo(dto.getGeometryInfo());
        facilityDTO.setOrderIndex(dto.getOrderIndex());
        FacilitySaveOrUpdateDTO facilitySaveOrUpdateDTO = new FacilitySaveOrUpdateDTO();
        // Copies properties whose names and types match, then derives the point location from the
        // geometry info separately.
        BeanUtils.copyProperties(facilityDTO, facilitySaveOrUpdateDTO);
        facilitySaveOrUpdateDTO.setGeoPointLocation(JcssGeometryUtil.transGeometry(dto.getGeometryInfo()));
        iJcssService.saveOrUpdateFacility(dto.getTenantId(), facilitySaveOrUpdateDTO);
        // Always returns true; any failure surfaces as an exception from the asserts or the
        // facility service instead.
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean update(ProcessSectionConfigurationDTO dto) {
        // Unlike save, this neither checks the type code nor rebuilds the parent links; the
        // dataJson from the request is sent as given and typeId is left unset.
        FacilityDTO facilityDTO = new FacilityDTO();
        facilityDTO.setId(dto.getFacilityId());
        facilityDTO.setName(dto.getFacilityName());
        facilityDTO.setCode(dto.getFacilityCode());
        facilityDTO.setGeometryInfo(dto.getGeometryInfo());
        facilityDTO.setOrderIndex(dto.getOrderIndex());
        facilityDTO.setTypeCode(dto.getFacilityTypeCode());
        facilityDTO.setDataJson(dto.getDataJson());
        FacilitySaveOrUpdateDTO facilitySaveOrUpdateDTO = new FacilitySaveOrUpdateDTO();
        BeanUtils.copyProperties(facilityDTO, facilitySaveOrUpdateDTO);
        facilitySaveOrUpdateDTO.setGeoPointLocation(JcssGeometryUtil.transGeometry(dto.getGeometryInfo()));
        iJcssService.saveOrUpdateFacility(dto.getTenantId(), facilitySaveOrUpdateDTO);
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(String tenantId, String userId, Collection<String> ids) {
        // Copied into a list so the single id can be read by index.
        ArrayList<String> strings = Lists.newArrayList(ids);
        // The child check only runs when exactly one id is given; with two or more, all ids go
        // straight to deletion.
        if (CollUtil.isNotEmpty(strings) && strings.size() == 1) {
            FacilityDTO facilityDTO = iJcssService.get(tenantId, strings.get(0));
            if (Objects.nonNull(facilityDTO)) {
                FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
                //生产线
                if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.WS_PRODUCT_LINE.name())) {
                    facilitySearchDTO.setTypeCode(FacilityTypeEnum.WS_PROCESS_UNIT.name());
                    getUnit(facilityDTO, facilitySearchDTO);
                    Collection<FacilityDTO> unit = iJcssService.getList(tenantId, facilitySearchDTO);
                    // Fails the delete when the line still has process units, before
                    // deleteFacility is reached.
                    Assert.isTrue(CollUtil.isEmpty(unit), "该生产线下存在工艺单元");
                } else if (facilityDTO.getTypeCode().equalsIgnoreCase(FacilityTypeEnum.GS_PRODUCT_LINE.name())) {
                    facilitySearchDTO.setTypeCode(FacilityTypeEnum.GS_PROCESS_UNIT.name());
                    getUnit(facilityDTO, facilitySearchDTO);
                    Collection<FacilityDTO> unit = iJcssService.getList(tenantId, facilitySearchDTO);
                    Assert.isTrue(CollUtil.isEmpty(unit), "该生产线下存在工艺单元");
                }
            }
        }
        // Reached only if the child check above passed or did not apply.
        iJcssService.deleteFacility(tenantId, userId, ids);
    }

    /**
     * Despite its name this only sets the line-equality filter on the search object; callers run
     * the search themselves.
     */
    private void getUnit(FacilityDTO facilityDTO, FacilitySearchDTO facilitySearchDTO) {
        List<FacilityMapperDTO> queryList = Lists.newArrayList();
        FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
        facilityMapperDTO.setKey("productLineId");
        facilityMapperDTO.setOperator("=");
        facilityMapperDTO.setValue(facilityDTO.getId());
        queryList.add(facilityMapperDTO);
        facilitySearchDTO.setExtendData(queryList);
    }

    @Override
    public List<ProcessSectionConfigurationDTO> tree(ProcessSectionConfigurationQueryDTO query) {
        List<ProcessSectionConfigurationDTO> res = Lists.newArrayList();
        // Imports skip the permission check, so only an explicit facility id narrows which plants
        // are returned.
        if (!query.getFromImport()) {
            boolean b = setPermissionFiltering(query);
            //没查到机构不用继续查询了
            if (!b) {
                return res;
            }
        }

        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        // A facility id restricts the plant queries to that one id; a non-plant id yields no
        // plants and so an empty tree.
        if (StrUtil.isNotEmpty(query.getFacilityId())) {
            searchDTO.setIds(Sets.newHashSet(query.getFacilityId()));
        }
        if (CollUtil.isNotEmpty(query.getPermissionOrgIds())) {
            searchDTO.setManageUnitIds(String.join(",", query.getPermissionOrgIds()));
        }
        // One search object serves both plant queries, sharing the id and org filters and changing
        // only the type.
        searchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase());
        Collection<FacilityDTO> sewagePlants = iJcssService.getList(query.getTenantId(), searchDTO);
        searchDTO.setTypeCode(FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase());
        Collection<FacilityDTO> waterSupplyPlants = iJcssService.getList(query.getTenantId(), searchDTO);
        // A separate, unfiltered search object is used for lines and units, so they are fetched
        // for the whole tenant and trimmed later by matching parent ids.
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase());
        Collection<FacilityDTO> wsProductLine = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
        // Groups lines by their plant id as text; lines without that key or with a null value are
        // dropped and never appear in the tree.
        Map<String, List<FacilityDTO>> wsProductLineMap = wsProductLine.stream().filter(t -> t.getDataJson().containsKey(sewagePlantId) && t.getDataJson().get(sewagePlantId) != null).collect(Collectors.groupingBy(t -> t.getDataJson().get(sewagePlantId).toString()));

        facilitySearchDTO.setTypeCode(FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase());
        Collection<FacilityDTO> wsProcessUnit = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
        // Units are grouped the same way by their line id, giving a line id to units lookup for
        // getRes.
        Map<String, List<FacilityDTO>> wsProcessUnitMap = wsProcessUnit.stream().filter(t -> t.getDataJson().containsKey(productLineId) && t.getDataJson().get(productLineId) != null).collect(Collectors.groupingBy(t -> t.getDataJson().get(productLineId).toString()));

        facilitySearchDTO.setTypeCode(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase());
        Collection<FacilityDTO> gsProductLine = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
        // Water-supply lines are grouped by the same plant key as sewage lines.
        Map<String, List<FacilityDTO>> gsProductLineMap = gsProductLine.stream().filter(t -> t.getDataJson().containsKey(sewagePlantId) && t.getDataJson().get(sewagePlantId) != null).collect(Collectors.groupingBy(t -> t.getDataJson().get(sewagePlantId).toString()));

        facilitySearchDTO.setTypeCode(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase());
        Collection<FacilityDTO> gsProcessUnit = iJcssService.getList(query.getTenantId(), facilitySearchDTO);
        Map<String, List<FacilityDTO>> gsProcessUnitMap = gsProcessUnit.stream().filter(t -> t.getDataJson().containsKey(productLineId) && t.getDataJson().get(productLineId) != null).collect(Collectors.groupingBy(t -> t.getDataJson().get(productLineId).toString()));

        //生成树结构
        //污水厂
        getRes(res, sewagePlants, wsProductLineMap, wsProcessUnitMap);

        //供水厂
        getRes(res, waterSupplyPlants, gsProductLineMap, gsProcessUnitMap);

        return res;
    }


    /**
     * Turns each plant into a node and attaches the lines whose plant id matches, and under each
     * line the units whose line id matches; lines or units pointing at a plant or line not in this
     * set are left out.
     */
    private void getRes(List<ProcessSectionConfigurationDTO> res, Collection<FacilityDTO> plants, Map<String, List<FacilityDTO>> lineMap, Map<String, List<FacilityDTO>> unitMap) {
        for (FacilityDTO p : plants) {
            ProcessSectionConfigurationDTO plant = new ProcessSectionConfigurationDTO();
            plant.setFacilityId(p.getId());
            plant.setFacilityName(p.getName());
            plant.setFacilityCode(p.getCode());
            plant.setFacilityTypeCode(p.getTypeCode());
            plant.setOrderIndex(p.getOrderIndex());
            plant.setDataJson(p.getDataJson());
            plant.setGeometryInfo(p.getGeometryInfo());
            // Path names are joined with commas from the plant down, so a unit under line "L1" of
            // plant "P" gets "P,L1,U".
            plant.setHierarchyPathNames(p.getName());
            // A plant with no matching lines gets no children set at all, rather than an empty
            // list.
            if (lineMap.containsKey(p.getId())) {
                List<ProcessSectionConfigurationDTO> pChildren = Lists.newArrayList();
                Collection<FacilityDTO> lines = lineMap.get(p.getId());
                for (FacilityDTO line : lines) {
                    ProcessSectionConfigurationDTO lp = new ProcessSectionConfigurationDTO();
                    lp.setFacilityId(line.getId());
                    lp.setFacilityName(line.getName());
                    lp.setFacilityCode(line.getCode());
                    lp.setFacilityTypeCode(line.getTypeCode());
                    lp.setOrderIndex(line.getOrderIndex());
                    lp.setDataJson(line.getDataJson());
                    lp.setGeometryInfo(line.getGeometryInfo());
                    lp.setHierarchyPathNames(plant.getHierarchyPathNames() + "," + line.getName());
                    pChildren.add(lp);
                    // Units are looked up by the line's own id, the same value they stored as
                    // their line link.
                    if (unitMap.containsKey(line.getId())) {
                        List<ProcessSectionConfigurationDTO> uChildren = Lists.newArrayList();
                        Collection<FacilityDTO> units = unitMap.get(line.getId());
                        for (FacilityDTO unit : units) {
                            ProcessSectionConfigurationDTO up = new ProcessSectionConfigurationDTO();
                            up.setFacilityId(unit.getId());
                            up.setFacilityName(unit.getName());
                            up.setFacilityCode(unit.getCode());
                            up.setFacilityTypeCode(unit.getTypeCode());
                            up.setOrderIndex(unit.getOrderIndex());
                            up.setDataJson(unit.getDataJson());
                            up.setGeometryInfo(unit.getGeometryInfo());
                            up.setHierarchyPathNames(lp.getHierarchyPathNames() + "," + unit.getName());
                            uChildren.add(up);
                        }
                        lp.setChildren(uChildren);
                    }
                    // The same list is set on every pass of the loop, so the plant ends up holding
                    // all its lines.
                    plant.setChildren(pChildren);
                }
            }
            // Plants are added in the order the facility service returned them.
            res.add(plant);
        }
    }


}
