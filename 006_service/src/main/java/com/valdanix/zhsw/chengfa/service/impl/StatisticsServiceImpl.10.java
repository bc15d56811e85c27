package com.valdanix.zhsw.chengfa.service.impl;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private IJcssService jcssService;

    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * 解析停运时长字符串为BigDecimal
     * <p>
     * 该方法尝试将传入的停运时长字符串解析为BigDecimal类型的数值
     * 如果解析成功，返回包含数值的Optional；
     * 如果解析失败，返回empty的Optional
     *
     * @param duration 停运时长字符串
     * @return Optional<BigDecimal> 包含解析后的数值的Optional，解析失败则为空
     */
    private static Optional<BigDecimal> parseShutdownDuration(String duration) {
        // 尝试将字符串转换为BigDecimal
        try {
            // A null duration throws NullPointerException here, not caught below; only
            // NumberFormatException (e.g. "abc" or "") is turned into an empty result. Surrounding
            // whitespace is accepted: " 2.5 " parses as 2.5.
            return Optional.of(new BigDecimal(duration.trim()));

        } catch (NumberFormatException e) {
            // 如果字符串无法转换为数字，打印错误信息并返回空的Optional
            System.err.println("Invalid shutdown duration format: " + duration);
            return Optional.empty();
        }
    }

    /**
     * 按厂站归集工艺段、生产线和厂站自身的设施ID
     *
     * @param tenantId 租户ID，用于识别不同租户的数据
     * @return 返回一个Map，其中键是厂站ID，值是归属该厂站的设施ID列表
     */
    private Map<String, List<String>> getFacilityByWaterWorkId(String tenantId) {

        // 初始化用于存储厂站ID和设施ID映射关系的Map
        Map<String, List<String>> map = new HashMap<>();

        // 获取工艺段列表
        List<FacilityDTO> processSectionList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(),
                        FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));

        // 获取生产线列表
        List<FacilityDTO> productionLineList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(),
                        FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));

        // 获取污水处理厂和供水厂列表
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
                        FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));

        // 将工艺段、生产线和处理厂按ID存入Map中，以便后续快速查找
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // The merge function keeps the first FacilityDTO per ID; without it a repeated ID would
        // make toMap throw IllegalStateException.
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // 遍历工艺段列表，根据工艺段的生产线ID和处理厂ID来匹配关系
        processSectionList.forEach(processSection -> {
            // Any section whose productLineId names a line missing from productionLineMapId makes
            // sxc null and the next check throws; the same holds for a sewagePlantId that names no
            // plant, since setMap then dereferences a null sc.
            if (Objects.nonNull(processSection.getDataJson().get("productLineId"))) {
                // 根据生产线ID查找生产线
                FacilityDTO sxc = productionLineMapId.get(processSection.getDataJson().get("productLineId").toString());
                // 如果生产线有关联的处理厂ID，则查找处理厂并存储设施ID和处理厂的关系
                if (Objects.nonNull(sxc.getDataJson().get("sewagePlantId"))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get("sewagePlantId").toString());
                    setMap(map, processSection, sc);
                }
            }
        });

        // 遍历生产线列表，根据生产线的处理厂ID来存储设施ID和处理厂的关系
        productionLineList.forEach(productionLine -> {
            if (Objects.nonNull(productionLine.getDataJson().get("sewagePlantId"))) {
                FacilityDTO sc = sewagePlantMapId.get(productionLine.getDataJson().get("sewagePlantId").toString());
                // 存储设施ID和处理厂的关系
                setMap(map, productionLine, sc);
            }
        });

        // 遍历处理厂列表，对于每个处理厂，自身作为其设施ID存入Map中
        sewagePlantList.forEach(sewagePlant -> {
            // Each plant lists its own ID under itself, so every plant key exists in the map even
            // when no section or line points to it.
            setMap(map, sewagePlant, sewagePlant);
        });


        // 返回厂站ID和相关设施ID的映射关系
        return map;

    }

    /**
     * 获取水处理设备信息
     *
     * @param tenantId 租户ID，用于区分不同租户的数据
     * @return 返回一个Map，其中键是厂站ID，值是归属该厂站的设备ID列表
     */
    private Map<String, List<String>> getWaterWorkDevice(String tenantId) {

        // 初始化用于存储厂站ID和设备ID映射关系的Map
        Map<String, List<String>> map = new HashMap<>();

        // 根据租户ID获取所有设备列表
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO());

        // 获取工艺段列表
        List<FacilityDTO> processSectionList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(),
                        FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));

        // 获取生产线列表
        List<FacilityDTO> productionLineList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(),
                        FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));

        // 获取污水处理厂和供水厂列表
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId,
                new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(),
                        FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));

        // 将工艺段、生产线和处理厂按ID存入Map中，以便后续快速查找
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // Duplicate IDs across the two type codes keep the first entry found, so toMap does not
        // throw on repeats.
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream()
                .collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        // 遍历设备列表，将设备ID与相应的设施ID、生产线和污水处理厂关联起来
        deviceEntityList.forEach(deviceEntityVO -> {
            // Branch order decides ownership: an ID found among process sections is resolved
            // through its line, and only otherwise among lines, then plants. A device whose
            // facilityId matches none of the three is left out of the map.
            if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
                // 从工艺段Map中获取设施信息
                FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
                // 如果设施有关联的生产线ID，则从生产线Map中获取生产线信息
                if (Objects.nonNull(gyd.getDataJson().get("productLineId"))) {
                    FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get("productLineId").toString());
                    // 如果生产线有关联的污水处理厂ID，则从污水处理厂Map中获取厂信息
                    if (Objects.nonNull(sxc.getDataJson().get("sewagePlantId"))) {
                        FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get("sewagePlantId").toString());
                        // 将设备ID与污水处理厂ID关联起来存入Map中
                        setMap(map, deviceEntityVO, sc);
                    }
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
                // 从生产线Map中获取生产线信息
                FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
                // 如果生产线有关联的污水处理厂ID，则从污水处理厂Map中获取厂信息
                if (Objects.nonNull(sxc.getDataJson().get("sewagePlantId"))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get("sewagePlantId").toString());
                    // 将设备ID与污水处理厂ID关联起来存入Map中
                    setMap(map, deviceEntityVO, sc);
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
                // 从污水处理厂Map中获取厂信息
                FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
                // 将设备ID与污水处理厂ID关联起来存入Map中
                setMap(map, deviceEntityVO, sc);
            }
        });


        // 返回厂站ID和相关设备ID的映射关系
        return map;
    }

    /**
     * 将设施ID添加到其所属厂站ID对应的列表中
     *
     * @param map 映射表，键为厂站ID，值为设施ID列表
     * @param dx  设施对象，提供要添加的设施ID
     * @param sc  厂站对象，提供厂站ID
     */
    private void setMap(Map<String, List<String>> map, FacilityDTO dx, FacilityDTO sc) {
        // 如果映射表中已存在当前厂站的ID列表，则直接添加新设施ID
        if (map.containsKey(sc.getId())) {
            // The list is mutated in place, so the put back is redundant but harmless; the map
            // must hold mutable lists for later adds to work.
            List<String> list = map.get(sc.getId());
            list.add(dx.getId());
            map.put(sc.getId(), list);
        } else {
            // 如果映射表中不存在当前厂站的ID列表，则创建新列表并添加新设施ID
            List<String> list = new ArrayList<>();
            // Duplicates are not filtered: a facility reached twice is listed twice under the same
            // plant.
            list.add(dx.getId());
            map.put(sc.getId(), list);
        }
    }

    /**
     * 设置设备实体列表到映射表中
     * <p>
     * 本函数通过将设备实体的ID添加到对应站点ID的列表中，来更新站点ID与设备实体ID的映射关系
     * 如果站点ID已存在于映射表中，则将设备实体ID添加到已存在的列表中
     * 如果站点ID不存在，则创建一个新列表，包含当前设备实体ID，并将其加入映射表
     *
     * @param map            映射表，键为站点ID，值为设备实体ID列表
     * @param deviceEntityVO 设备实体对象，包含设备实体ID
     * @param sc             站点对象，包含站点ID
     */
    private void setMap(Map<String, List<String>> map, DeviceEntityVO deviceEntityVO, FacilityDTO sc) {
        // 如果映射表中已存在当前站点ID的列表，则直接添加新设备实体ID
        if (map.containsKey(sc.getId())) {
            // Same grouping rule as the facility overload, keyed by plant ID and holding device
            // IDs in encounter order.
            List<String> list = map.get(sc.getId());
            list.add(deviceEntityVO.getId());
            map.put(sc.getId(), list);
        } else {
            // 如果映射表中不存在当前站点ID的列表，则创建新列表，添加新设备实体ID，并将其加入映射表
            List<String> list = new ArrayList<>();
            list.add(deviceEntityVO.getId());
            map.put(sc.getId(), list);
        }
    }

    /**
     * 判断给定的ID是否存在于设施列表中。
     *
     * @param targetId 要检查的目标设施ID。
     * @param list     包含设施信息的列表。
     * @return 如果目标ID存在于列表中，则返回true；否则返回false。
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        // 检查是否存在任何一个设施的ID与目标ID匹配。
        return Stream.of(list)
                .flatMap(Collection::stream)
                .anyMatch(dto -> dto.getId().equals(targetId));
    }

    /**
     * 根据类型编码列表获取设施列表
     *
     * @param tenantId 租户ID，用于区分不同租户的数据
     * @param typeCode 设施类型编码集合，用于过滤特定类型的设施
     * @return 返回包含所有指定类型设施的列表
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        // 初始化用于存储设施数据的列表
        List<FacilityDTO> list = new ArrayList<>();

        // 遍历每个类型编码，获取对应的设施数据，并将其添加到总列表中
        typeCode.forEach(t -> {
            // 创建设施查询数据传输对象（DTO），并设置其类型编码为当前遍历到的类型
            FacilitySearchDTO f = new FacilitySearchDTO();
            // The type code is the lowercase enum name, e.g. SEWAGE_PLANT becomes "sewage_plant";
            // one query is sent per code and the results are concatenated, so an empty set yields
            // an empty list with no remote call.
            f.setTypeCode(t);
            // 通过Jcss服务获取符合条件的设施列表，并将其添加到总列表中
            list.addAll(jcssService.getList(tenantId, f));
        });

        // 返回包含所有设施数据的列表
        return list;
    }

}
