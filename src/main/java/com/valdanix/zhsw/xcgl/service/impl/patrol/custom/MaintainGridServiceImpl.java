/*
 * Manages maintenance grids (areas) for a tenant and their bindings to staff and cars. save takes
 * a caller-supplied id that must match a work element from the UMS manager, copies that element's
 * name and type onto a new grid, resolves the comma-separated staff and car ids into stored id and
 * name strings plus counts, and inserts one MaintainGridBind row per distinct requested id. update
 * is delete-then-save: it removes the grid row and all its binds before calling save, whose
 * existence check would otherwise reject the id. delete removes grids together with their binds,
 * getObjectIdsByGrid reads binds back by grid and object type, and reads go through buildQuery and
 * a plain property-copying trans.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.grid.MaintainGridBindMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.grid.MaintainGridMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.grid.MaintainGrid;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.grid.MaintainGridBind;
import com.valdanix.zhsw.xcgl.dto.custom.grid.MaintainGridDTO;
import com.valdanix.zhsw.xcgl.dto.custom.grid.MaintainGridSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainGridObjectTypeEnum;
import com.valdanix.zhsw.xcgl.manager.GpsManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainGridService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class MaintainGridServiceImpl extends ServiceImpl<MaintainGridMapper, MaintainGrid>
        implements MaintainGridService {

    @Autowired
    private UmsManagerService umsManagerService;

    @Autowired
    private GpsManagerService gpsManagerService;

    /**
     * Bind rows link a grid id to a staff or car object id, tagged with a
     * MaintainGridObjectTypeEnum key; save, update, delete and getObjectIdsByGrid all use this
     * mapper.
     */
    @Resource
    private MaintainGridBindMapper maintainGridBindMapper;

    @Override
    public DataStoreDTO<MaintainGridDTO> page(Pageable pageable, MaintainGridSearchDTO search) {
        QueryWrapper<MaintainGrid> queryWrapper = buildQuery(search);
        Page<MaintainGrid> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
        List<MaintainGrid> records = page.getRecords();
        List<MaintainGridDTO> dtos = trans(records);
        return new DataStoreDTO<>(page.getTotal(), dtos);
    }

    @Override
    public List<MaintainGridDTO> list(Sort sort, MaintainGridSearchDTO search) {
        QueryWrapper<MaintainGrid> queryWrapper = buildQuery(search);
        PageUtils.transferSort(queryWrapper, sort);
        List<MaintainGrid> records = baseMapper.selectList(queryWrapper);
        return trans(records);
    }

    @Override
    public MaintainGridDTO get(String id) {
        MaintainGrid grid = baseMapper.selectById(id);
        if (null == grid) {
            return null;
        }
        // An unknown id gives null; otherwise the single record is copied through trans.
        return trans(Lists.newArrayList(grid)).get(0);
    }

    @Override
    public void save(MaintainGridDTO dto) {

        // The grid id is not generated here, because it has to equal the work element id looked up
        // below.
        Assert.hasText(dto.getId(),"数据id不能为空");

        // check asserts that no grid with this id exists yet, so a duplicate save fails before any
        // bind row is written.
        check(dto.getId());

        // Name and grid type come from the work element rather than the DTO; a missing element
        // fails the next assertion.
        WorkElementListDTO workElement = umsManagerService.getWorkElement(dto.getTenantId(), dto.getId());
        Assert.notNull(workElement,"未查询到区域");
        String tenantId = dto.getTenantId();
        MaintainGrid grid = new MaintainGrid();
        grid.setId(dto.getId());
        grid.setTenantId(dto.getTenantId());
        grid.setName(workElement.getName());
        grid.setGridTypeId(workElement.getWorkElementTypeId());
        grid.setGridTypeName(workElement.getWorkElementTypeName());

        // 保存区域关联人
        String staffIds = dto.getStaffIds();
        if(StringUtils.isNotEmpty(staffIds)){
            // Repeated ids from the split collapse in the HashSet, so each distinct id gets one
            // bind row.
            HashSet<String> ids = Sets.newHashSet(StringUtil.splitComma(staffIds));
            // The stored ids, names and count reflect only the ids the UMS manager returned in the
            // map, while the loop below binds every requested id; with ids {a,b} and only a
            // resolved, staffNum is 1 but two binds are inserted.
            Map<String, String> staffMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(dto.getTenantId(), ids);
            // Ids and names are kept as comma-joined strings, which buildQuery later searches with
            // like.
            grid.setStaffIds(String.join(",", staffMap.keySet()));
            grid.setStaffNames(String.join(",", staffMap.values()));
            grid.setStaffNum(staffMap.size());

            // Bind rows are inserted before the grid row itself, all pointing at the id set above.
            ids.forEach(id -> {
                MaintainGridBind bind = new MaintainGridBind();
                bind.setTenantId(tenantId);
                bind.setGridId(grid.getId());
                bind.setObjectId(id);
                bind.setObjectType(MaintainGridObjectTypeEnum.STAFF.getKey());
                maintainGridBindMapper.insert(bind);
            });
        }

        // 保存区域关联车辆
        String carIds = dto.getCarIds();
        if(StringUtils.isNotEmpty(carIds)){
            Set<String> ids = Sets.newHashSet(StringUtil.splitComma(carIds));
            // Cars follow the same pattern as staff: only ids returned by the GPS manager reach
            // carIds, carCodes and carNum.
            Map<String, String> carMap = gpsManagerService.carIdNameMap(dto.getTenantId(), ids);
            grid.setCarIds(String.join(",", carMap.keySet()));
            grid.setCarCodes(String.join(",", carMap.values()));
            grid.setCarNum(carMap.size());

            ids.forEach(id -> {
                MaintainGridBind bind = new MaintainGridBind();
                bind.setTenantId(tenantId);
                bind.setGridId(grid.getId());
                bind.setObjectId(id);
                bind.setObjectType(MaintainGridObjectTypeEnum.CAR.getKey());
                maintainGridBindMapper.insert(bind);
            });
        }

        // The grid row is inserted last, after any bind rows.
        grid.setOrderIndex(dto.getOrderIndex());
        baseMapper.insert(grid);
    }

    @Override
    public void update(MaintainGridDTO dto) {
        Assert.hasText(dto.getId(), "数据id不能为空");
        // The old grid must be gone before save runs, since check inside save would otherwise fail
        // with 区域已存在 (area already exists).
        baseMapper.deleteById(dto.getId());

        // All binds of the grid are dropped, so the DTO's staff and car ids replace the previous
        // ones instead of adding to them.
        maintainGridBindMapper.delete(Wrappers.lambdaQuery(MaintainGridBind.class)
                .eq(MaintainGridBind::getGridId, dto.getId()));

        // save reads the work element again, so a renamed or retyped element is picked up on
        // update.
        save(dto);
    }

    @Override
    public void delete(Set<String> ids) {

        // Grid rows and then their binds are removed by grid id.
        baseMapper.deleteBatchIds(ids);

        maintainGridBindMapper.delete(Wrappers.lambdaQuery(MaintainGridBind.class)
                .in(MaintainGridBind::getGridId, ids));
    }

    @Override
    public Set<String> getObjectIdsByGrid(String gridId, MaintainGridObjectTypeEnum objectTypeEnum) {

        List<MaintainGridBind> binds = maintainGridBindMapper.selectList(Wrappers.lambdaQuery(MaintainGridBind.class)
                .eq(MaintainGridBind::getGridId, gridId)
                .eq(MaintainGridBind::getObjectType, objectTypeEnum.getKey()));

        // A grid with no binds of this type yields an empty mutable set, not null.
        if(CollectionUtils.isEmpty(binds)){return Sets.newHashSet();}

        // Collecting to a set leaves one entry per object id even if it was bound more than once.
        return binds.stream().map(MaintainGridBind::getObjectId).collect(Collectors.toSet());
    }

    private void check(String id){
        Assert.isNull(baseMapper.selectById(id), "区域已存在");
    }

    /**
     * No names are looked up here, since grids already store staff names and car codes as columns.
     */
    private List<MaintainGridDTO> trans(List<MaintainGrid> records) {

        List<MaintainGridDTO> dtos = Lists.newArrayList();
        for (MaintainGrid record : records) {
            MaintainGridDTO dto = new MaintainGridDTO();
            BeanUtils.copyProperties(record, dto);
            dtos.add(dto);
        }
        return dtos;
    }

    private QueryWrapper<MaintainGrid> buildQuery(MaintainGridSearchDTO search) {
        QueryWrapper<MaintainGrid> queryWrapper = new QueryWrapper<>();
        // The tenant filter is added in every case, so each page or list stays within
        // search.getTenantId().
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, search.getTenantId());
        if (StringUtils.isNotEmpty(search.getName())) {
            queryWrapper.lambda().like(MaintainGrid::getName, search.getName());
        }
        if(CollectionUtils.isNotEmpty(search.getGridTypeIds())){
            queryWrapper.lambda().in(MaintainGrid::getGridTypeId, search.getGridTypeIds());
        }
        if (StringUtils.isNotEmpty(search.getStaffName())) {
            // Staff and car filters match a fragment anywhere in the stored comma-joined names or
            // codes, so one matching entry in the list is enough.
            queryWrapper.lambda().like(MaintainGrid::getStaffNames, search.getStaffName());
        }
        if (StringUtils.isNotEmpty(search.getCarCode())) {
            queryWrapper.lambda().like(MaintainGrid::getCarCodes, search.getCarCode());
        }
        if(CollectionUtils.isNotEmpty(search.getIds())){
            queryWrapper.lambda().in(MaintainGrid::getId, search.getIds());
        }
        return queryWrapper;
    }
}
