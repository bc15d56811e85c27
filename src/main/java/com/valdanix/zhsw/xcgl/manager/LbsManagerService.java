/*
 * Converts map shapes between a DTO form (shape type, coordinate type and a "lng,lat;lng,lat"
 * string) and JTS Geometry objects, always using the gps coordinate type on the Geometry side. The
 * four transfer* methods use reflection to pair fields of type GeometryDTO on one object with
 * same-named fields of type Geometry on the other. They read every paired field through its getter
 * into one flat list, convert the list in one batch, and then write the results back through
 * setters in the same order. Coordinate conversion only parses the string when both types are
 * equal. It uses local formulas for pairs of baidu, gaode and gps, and calls the remote LBS SDK
 * for any other pair.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.MapCoordinateConvertUtils;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * LBS基础服务
 */
@Service
public class LbsManagerService {

    /**
     * Used only by coordinateConvertByRemote, for coordinate type pairs the local formulas do not
     * cover.
     */
    @Autowired
    private ILbsSDKService lbsSDKService;

    /**
     * Writes each DTO's GeometryDTO fields, converted to gps Geometry, into the same-named
     * Geometry fields of the entity at the same index. A null or empty list on either side does
     * nothing, and lists of different sizes fail the assertion. Getters and setters are resolved
     * once from the first element of each list, so every element must have those same methods.
     */
    public <Entity extends AbstractBaseModel, DTO extends AbstractBaseDTO> void transferToEntityList(List<Entity> entityList, List<DTO> dtoList) {
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(dtoList)) {
            return;
        }
        Assert.isTrue(entityList.size() == dtoList.size(), "批量处理经纬度的2个集合参数必须长度相同");
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        // Both method lists come from the same sorted set of field names, so getter j and setter j
        // always refer to the same field.
        fetchGetAndSetGeometryMethods(dtoList.get(0), GeometryDTO.class, getGeometryMethods, entityList.get(0), Geometry.class, setGeometryMethods);
        List<GeometryDTO> geometryDTOList = Lists.newArrayList();
        for (DTO dto : dtoList) {
            // With fields area and point, the flat list holds dto0.area, dto0.point, dto1.area,
            // dto1.point, and so on.
            for (Method method : getGeometryMethods) {
                try {
                    GeometryDTO geometryDTO = (GeometryDTO) method.invoke(dto);
                    geometryDTOList.add(geometryDTO);
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }
        // A null DTO becomes a null Geometry instead of being dropped, so the positions in both
        // lists stay the same.
        List<Geometry> geometryList = transferToGeometryList(geometryDTOList);
        // The index i runs across all entities. With k setters, entity n's field j receives
        // element n*k + j, which was read from the DTO at position n.
        int i = 0;
        for (Entity entity : entityList) {
            for (Method method : setGeometryMethods) {
                try {
                    method.invoke(entity, geometryList.get(i++));
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }
    }

    /**
     * This is the reverse of transferToEntityList. Geometry fields are read from each entity and
     * converted from gps into coordinateType. They are then set on the same-named GeometryDTO
     * fields of the VO at the same index.
     */
    public <Entity extends AbstractBaseModel, VO extends AbstractBaseDTO> void transferFromEntityList(List<Entity> entityList, List<VO> voList, String coordinateType) {
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(voList)) {
            return;
        }
        Assert.isTrue(entityList.size() == voList.size(), "批量处理经纬度的2个集合参数必须长度相同");
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        fetchGetAndSetGeometryMethods(entityList.get(0), Geometry.class, getGeometryMethods, voList.get(0), GeometryDTO.class, setGeometryMethods);
        List<Geometry> geometryList = Lists.newArrayList();
        for (Entity entity : entityList) {
            for (Method method : getGeometryMethods) {
                try {
                    Geometry geometry = (Geometry) method.invoke(entity);
                    geometryList.add(geometry);
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }
        // Null geometries become null DTOs, so the index mapping used below stays aligned.
        List<GeometryDTO> geometryDTOList = transferFromGeometryList(geometryList, coordinateType);
        int i = 0;
        for (VO vo : voList) {
            for (Method method : setGeometryMethods) {
                try {
                    method.invoke(vo, geometryDTOList.get(i++));
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }
    }

    /**
     * Single-object form of transferToEntityList. If either argument is null, the method lookup
     * returns no methods and nothing is copied.
     */
    public <Entity extends AbstractBaseModel, DTO extends AbstractBaseDTO> void transferToEntity(Entity entity, DTO dto) {
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        fetchGetAndSetGeometryMethods(dto, GeometryDTO.class, getGeometryMethods, entity, Geometry.class, setGeometryMethods);
        List<GeometryDTO> geometryDTOList = Lists.newArrayList();
        for (Method method : getGeometryMethods) {
            try {
                GeometryDTO geometryDTO = (GeometryDTO) method.invoke(dto);
                geometryDTOList.add(geometryDTO);
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }
        List<Geometry> geometryList = transferToGeometryList(geometryDTOList);
        int i = 0;
        for (Method method : setGeometryMethods) {
            try {
                method.invoke(entity, geometryList.get(i++));
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }
    }

    /**
     * Single-object form of transferFromEntityList, converting the entity's gps geometries into
     * coordinateType for the VO.
     */
    public <Entity extends AbstractBaseModel, VO extends AbstractBaseDTO> void transferFromEntity(Entity entity, VO vo, String coordinateType) {
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        fetchGetAndSetGeometryMethods(entity, Geometry.class, getGeometryMethods, vo, GeometryDTO.class, setGeometryMethods);
        List<Geometry> geometryList = Lists.newArrayList();
        for (Method method : getGeometryMethods) {
            try {
                Geometry geometry = (Geometry) method.invoke(entity);
                geometryList.add(geometry);
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }
        List<GeometryDTO> geometryDTOList = transferFromGeometryList(geometryList, coordinateType);
        int i = 0;
        for (Method method : setGeometryMethods) {
            try {
                method.invoke(vo, geometryDTOList.get(i++));
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }
    }

    /**
     * DTO串转换为Entity串
     *
     * @param geometryDTOList
     * @return
     */
    public List<Geometry> transferToGeometryList(List<GeometryDTO> geometryDTOList) {
        // Each input gives exactly one output, and null or incomplete DTOs give null entries.
        List<Geometry> geometryList = Lists.newArrayList();
        for (GeometryDTO geometryDTO : geometryDTOList) {
            geometryList.add(transferToGeometry(geometryDTO));
        }
        return geometryList;
    }

    /**
     * Entity串转换为DTO串
     *
     * @param geometryList
     * @param coordinateType
     * @return
     */
    public List<GeometryDTO> transferFromGeometryList(List<Geometry> geometryList, String coordinateType) {
        // Each input gives exactly one output, and a null geometry gives a null entry.
        List<GeometryDTO> geometryDTOList = Lists.newArrayList();
        for (Geometry geometry : geometryList) {
            geometryDTOList.add(transferFromGeometry(geometry, coordinateType));
        }
        return geometryDTOList;
    }

    /**
     * DTO转换为Entity
     *
     * @param geometryDTO
     * @return
     */
    public Geometry transferToGeometry(GeometryDTO geometryDTO) {
        // A null DTO, or any blank field, gives null rather than an error.
        if (Objects.isNull(geometryDTO)) {
            return null;
        }
        String shapeType = geometryDTO.getShapeType();
        String coordinateType = geometryDTO.getCoordinateType();
        String lngLats = geometryDTO.getLngLats();
        if (StringUtils.isBlank(shapeType) ||
                StringUtils.isBlank(coordinateType) ||
                StringUtils.isBlank(lngLats)) {
            return null;
        }
        Geometry geometry = null;
        // Converts from the DTO's coordinate type into gps. Each {lng, lat} pair becomes a
        // Coordinate with x = lng and y = lat.
        Coordinate[] coordinates = coordinateConvert(coordinateType, CoordtypeEnum.gps.getKey(), lngLats).stream().map(r -> new Coordinate(r[0], r[1])).toArray(Coordinate[]::new);
        if (ArrayUtils.isNotEmpty(coordinates)) {
            // 转换成jts空间对象
            ShapeTypeEnum shapeTypeEnum = ShapeTypeEnum.getByKey(geometryDTO.getShapeType());
            GeometryFactory geometryFactory = new GeometryFactory();
            // POINT uses only the first coordinate. A shape type outside these cases leaves the
            // result null.
            switch (shapeTypeEnum) {
                case POINT:
                    geometry = geometryFactory.createPoint(coordinates[0]);
                    break;
                case LINE:
                case POLYLINE:
                    geometry = geometryFactory.createLineString(coordinates);
                    break;
                case POLYGON:
                    // JTS requires a polygon ring that is closed, so the first point is appended
                    // when it is missing.
                    geometry = geometryFactory.createPolygon(constructCoordinates(coordinates));
                    break;
            }
        }
        return geometry;
    }

    /**
     * Entity转换为DTO
     *
     * @param geometry
     * @param coordinateType
     * @return
     */
    public GeometryDTO transferFromGeometry(Geometry geometry, String coordinateType) {
        if (Objects.isNull(geometry)) {
            return null;
        }
        // Serialises the gps coordinates as "x,y" pairs joined by ";". For example, a point at
        // (120.1, 30.2) gives "120.1,30.2". A polygon's coordinates include its closing point, so
        // the string ends with a repeat of the first pair.
        String lngLats = Arrays.stream(geometry.getCoordinates()).map(coordinate ->
                coordinate.getX() + "," + coordinate.getY()).collect(
                Collectors.joining(";"));
        GeometryDTO geometryDTO = new GeometryDTO();
        geometryDTO.setCoordinateType(coordinateType);
        // Converts the serialised gps pairs into the requested coordinate type and re-serialises
        // them in the same format.
        geometryDTO.setLngLats(coordinateConvert(CoordtypeEnum.gps.getKey(), coordinateType, lngLats).stream().
                map(r -> r[0] + "," + r[1]).collect(Collectors.joining(";")));
        // Matches on JTS type names. A LineString always maps to POLYLINE, so input sent as LINE
        // comes back as POLYLINE. Any other geometry type leaves shapeType unset.
        switch (geometry.getGeometryType()) {
            case "Point":
                geometryDTO.setShapeType(ShapeTypeEnum.POINT.getKey());
                break;
            case "LineString":
                geometryDTO.setShapeType(ShapeTypeEnum.POLYLINE.getKey());
                break;
            case "Polygon":
                geometryDTO.setShapeType(ShapeTypeEnum.POLYGON.getKey());
                break;
        }
        return geometryDTO;
    }

    /**
     * 结束的闭合点
     *
     * @param coordinates
     * @return
     */
    private Coordinate[] constructCoordinates(Coordinate[] coordinates) {
        // If the last point already equals the first, the same array is returned. Otherwise a copy
        // with one extra point is returned: (0,0),(1,0),(1,1) becomes (0,0),(1,0),(1,1),(0,0).
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        Coordinate[] newCoordinates = new Coordinate[coordinates.length + 1];
        System.arraycopy(coordinates, 0, newCoordinates, 0, coordinates.length);
        newCoordinates[coordinates.length] = new Coordinate(first.getX(), first.getY());
        return newCoordinates;
    }

    /**
     * 经纬度数据坐标转换
     *
     * @param fromCoordinateType
     * @param toCoordinateType
     * @param lngLats
     * @return
     */
    private List<double[]> coordinateConvert(String fromCoordinateType, String toCoordinateType, String lngLats) {
        CoordtypeEnum fromCoordinateTypeEnum = CoordtypeEnum.getByKey(fromCoordinateType);
        CoordtypeEnum toCoordinateTypeEnum = CoordtypeEnum.getByKey(toCoordinateType);
        // Equal types need no conversion, so the string is only split into pairs and parsed.
        if (Objects.equals(fromCoordinateTypeEnum, toCoordinateTypeEnum)) {
            String[] lngLatList = lngLats.split(";");
            List<double[]> lngLatDoneList = Lists.newArrayList();
            for (String lngLat : lngLatList) {
                String[] lngLatArray = lngLat.split(",");
                // Each ";"-separated pair must have exactly two comma-separated parts, and both
                // must be parsable numbers. Otherwise Assert throws IllegalArgumentException.
                Assert.isTrue(lngLatArray.length == 2, "经纬度只能为经度,纬度的格式");
                String lngString = lngLatArray[0], latString = lngLatArray[1];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString), "经纬度只是能是数字格式");
                double lng = NumberUtils.toDouble(lngString), lat = NumberUtils.toDouble(latString);
                lngLatDoneList.add(new double[]{lng, lat});
            }
            return lngLatDoneList;
        } else {
            // The local path applies only when both types are among baidu, gaode and gps. Because
            // the types differ here, exactly one of the six branches in coordinateConvertByLocal
            // matches.
            if ((Objects.equals(fromCoordinateTypeEnum, CoordtypeEnum.baidu) || Objects.equals(fromCoordinateTypeEnum, CoordtypeEnum.gaode) || Objects.equals(fromCoordinateTypeEnum, CoordtypeEnum.gps)) &&
                    (Objects.equals(toCoordinateTypeEnum, CoordtypeEnum.baidu) || Objects.equals(toCoordinateTypeEnum, CoordtypeEnum.gaode) || Objects.equals(toCoordinateTypeEnum, CoordtypeEnum.gps))) {
                String[] lngLatList = lngLats.split(";");
                List<double[]> lngLatDoneList = Lists.newArrayList();
                for (String lngLat : lngLatList) {
                    lngLatDoneList.add(coordinateConvertByLocal(fromCoordinateTypeEnum, toCoordinateTypeEnum, lngLat));
                }
                return lngLatDoneList;
            }
            // Any other pair goes to the remote service with the original key strings and the
            // whole lngLats string.
            return coordinateConvertByRemote(fromCoordinateType, toCoordinateType, lngLats);
        }
    }

    /**
     * 经纬度数据坐标转换-本地化
     *
     * @param fromCoordinateType
     * @param toCoordinateType
     * @param lngLat
     * @return
     */
    private double[] coordinateConvertByLocal(CoordtypeEnum fromCoordinateType, CoordtypeEnum toCoordinateType, String lngLat) {
        String[] lngLatArray = lngLat.split(",");
        // Same validation as the equal-type path in coordinateConvert.
        Assert.isTrue(lngLatArray.length == 2, "经纬度只能为经度,纬度的格式");
        String lngString = lngLatArray[0], latString = lngLatArray[1];
        Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString), "经纬度只是能是数字格式");
        double lng = NumberUtils.toDouble(lngString), lat = NumberUtils.toDouble(latString);
        double[] lngLatDone = null;
        // Only ordered pairs of distinct types are handled here, because coordinateConvert handles
        // equal types before calling this method.
        if (Objects.equals(CoordtypeEnum.gps, fromCoordinateType) && Objects.equals(CoordtypeEnum.baidu, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
        } else if (Objects.equals(CoordtypeEnum.gps, fromCoordinateType) && Objects.equals(CoordtypeEnum.gaode, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.wgs84Togcj02(lng, lat);
        } else if (Objects.equals(CoordtypeEnum.baidu, fromCoordinateType) && Objects.equals(CoordtypeEnum.gps, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.bd09Towgs84(lng, lat);
        } else if (Objects.equals(CoordtypeEnum.baidu, fromCoordinateType) && Objects.equals(CoordtypeEnum.gaode, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.bd09Togcj02(lng, lat);
        } else if (Objects.equals(CoordtypeEnum.gaode, fromCoordinateType) && Objects.equals(CoordtypeEnum.gps, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.gcj02Towgs84(lng, lat);
        } else if (Objects.equals(CoordtypeEnum.gaode, fromCoordinateType) && Objects.equals(CoordtypeEnum.baidu, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
        }
        return lngLatDone;
    }

    /**
     * 经纬度数据坐标转换-远程调用
     *
     * @param fromCoordinateType
     * @param toCoordinateType
     * @param lngLats
     * @return
     */
    private List<double[]> coordinateConvertByRemote(String fromCoordinateType, String toCoordinateType, String lngLats) {
        // Each result from the SDK becomes a {lng, lat} array, in the order the service returns
        // them.
        return lbsSDKService.coordconvert2(lngLats, fromCoordinateType, toCoordinateType).stream().
                map(r -> new double[]{r.getLongitudeDone(), r.getLatitudeDone()}).collect(Collectors.toList());
    }

    /**
     * 反射寻找相同字段get和set的Method方法
     *
     * @param source
     * @param sourceFieldType
     * @param getMethods
     * @param target
     * @param targetFieldType
     * @param setMethods
     * @param <Source>
     * @param <Target>
     */
    private <Source, Target> void fetchGetAndSetGeometryMethods(Source source, Class sourceFieldType, List<Method> getMethods,
                                                                Target target, Class targetFieldType, List<Method> setMethods) {
        // Any null argument leaves both method lists empty, so the calling loops copy nothing.
        if (Objects.isNull(source) || Objects.isNull(sourceFieldType) || Objects.isNull(getMethods) ||
                Objects.isNull(target) || Objects.isNull(targetFieldType) || Objects.isNull(setMethods)) {
            return;
        }
        Class sourceClass = source.getClass();
        Class targetClass = target.getClass();
        // getDeclaredFields sees only fields declared on the runtime class itself, not inherited
        // ones. The field type must match exactly, so subclasses of the type do not count.
        Set<String> sourceFieldNames = Arrays.stream(sourceClass.getDeclaredFields()).
                filter(r -> Objects.equals(r.getType(), sourceFieldType)).map(Field::getName).collect(Collectors.toSet());
        Set<String> targetFieldNames = Arrays.stream(targetClass.getDeclaredFields()).
                filter(r -> Objects.equals(r.getType(), targetFieldType)).map(Field::getName).collect(Collectors.toSet());
        // Only names present on both sides with the required types are kept. They are capitalised
        // to build accessor names: "area" gives getArea and setArea.
        Set<String> fieldNames = Sets.intersection(sourceFieldNames, targetFieldNames).stream().
                map(r -> StringUtils.capitalize(r)).collect(Collectors.toSet());
        getMethods.addAll(fieldNames.stream().sorted().map(r -> {
            String getMethodName = "get" + r;
            try {
                // getMethod finds only public methods. A missing getter is wrapped in
                // VortexException.
                return sourceClass.getMethod(getMethodName);
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }).collect(Collectors.toList()));
        setMethods.addAll(fieldNames.stream().sorted().map(r -> {
            String setMethodName = "set" + r;
            try {
                // The setter must take exactly targetFieldType as its single parameter.
                return targetClass.getMethod(setMethodName, targetFieldType);
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }).collect(Collectors.toList()));
    }

}
