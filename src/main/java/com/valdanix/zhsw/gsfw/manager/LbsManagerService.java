/*
 * Converts map shapes between DTOs and JTS Geometry values on entities; each DTO carries a shape
 * type, a coordinate system key and a "lng,lat;lng,lat" string, and entity geometry is kept in gps
 * (WGS84) coordinates. The four transfer methods pair each source object with a target object,
 * find same-named fields of the two geometry types by reflection on their runtime classes, read
 * every value, convert the batch and write the results back in the same order. Single values go
 * through transferToGeometry or transferFromGeometry, which parse or build the coordinate string
 * and call coordinateConvert. That method parses locally when both systems match, converts pair by
 * pair among gps, baidu and gaode, and otherwise sends the whole string to the remote LBS service.
 */
package com.valdanix.zhsw.gsfw.manager;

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

@Service
public class LbsManagerService {

    /**
     * Used only by coordinateConvertByRemote, for system pairs outside gps, baidu and gaode.
     */
    @Autowired
    private ILbsSDKService lbsSDKService;

    /**
     * 对象实例集合与数据传输对象集合 一一对应处理经纬度集合
     *
     * <p>
     * 数据传输对象的GeometryDTO字段值如: <p>
     * "{点位类型:'point(点)/line(线)/polygon(面)', 地图坐标类型:'baidu(百度)/gaode(高德)/gps(wgs84)',
     * 经纬度组:'经度1,纬度1(;经度2,纬度2;...;经度n,纬度n)' }" <p>
     * 处理后赋值到对象实例中同名的Geometry字段
     *
     * @param entityList 对象实例集合, 对象实例继承AbstractBaseModel
     * @param dtoList    数据传输对象集合, 数据传输对象继承AbstractBaseDTO
     */
    public <Entity extends AbstractBaseModel, DTO extends AbstractBaseDTO>
        void transferToEntityList(List<Entity> entityList, List<DTO> dtoList) {
        // 对象实例集合与数据传输对象集合 有任一集合为空则不需要处理地理信息集合
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(dtoList)) {
            return;
        }
        // Results are written by position, so the nth DTO's geometry goes to the nth entity;
        // unequal sizes fail here with IllegalArgumentException before any entity is changed.
        Assert.isTrue(entityList.size() == dtoList.size(), "批量处理经纬度的2个集合参数必须长度相同");

        // Accessors are looked up on the first elements' classes only and reused for every
        // element; an element of another class makes invoke throw, which surfaces as
        // VortexException. Both lists come back sorted by the same field names, so index k in each
        // refers to the same field.
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        // 取得两边同名地理信息字段的GET/SET方法
        fetchGetAndSetGeometryMethods(dtoList.get(0), GeometryDTO.class,
                getGeometryMethods, entityList.get(0), Geometry.class, setGeometryMethods);

        // 将传进的数据传输对象集合 转换成地理信息集合
        List<GeometryDTO> geometryDTOList = Lists.newArrayList();
        // Values are collected element by element: with two DTOs and fields area and location the
        // list is dto0.area, dto0.location, dto1.area, dto1.location. A null GeometryDTO stays as
        // a null entry so positions remain aligned.
        for (Object dto : dtoList) {
            for (Method method : getGeometryMethods) {
                try {
                    GeometryDTO geometryDTO = (GeometryDTO) method.invoke(dto);
                    geometryDTOList.add(geometryDTO);
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }

        // Yields one Geometry per input, nulls included, so the length still equals elements times
        // fields.
        List<Geometry> geometryList = transferToGeometryList(geometryDTOList);

        // 将 地理信息集合 赋值到 对象实例集合的geometry对象里
        int i = 0;
        for (Object entity : entityList) {
            for (Method method : setGeometryMethods) {
                try {
                    // i walks the list in the same element-major, name-sorted order it was filled
                    // in, so each entity gets the geometry read from the same-named field of its
                    // paired DTO; a null result sets the field to null.
                    method.invoke(entity, geometryList.get(i ++));
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }
    }

  /**
   * 对象实例集合与数据展示对象集合 一一对应处理经纬度集合
   *
   * <p>对象实例的Geometry字段处理后赋值到数据展示对象中同名的GeometryDTO字段, 字段值如:
   * "{点位类型:'point', 地图坐标类型:'baidu', 经纬度组:'经度1,纬度1(;经度2,纬度2;...;经度n,纬度n)' }"
   *
   * @param entityList 对象实例集合, 对象实例继承AbstractBaseModel
   * @param voList 数据展示对象集合, 数据展示对象继承AbstractBaseDTO
   * @param coordinateType 地图坐标类型, 取值gaode 或 baidu 或 gps
   */
    public <Entity extends AbstractBaseModel, VO extends AbstractBaseDTO>
        void transferFromEntityList(List<Entity> entityList, List<VO> voList, String coordinateType) {
        // 对象实例集合与数据展示对象集合 有任一集合为空则不需要处理地理信息集合
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(voList)) {
            return;
        }
        // Same size rule as transferToEntityList: each result is assigned to the VO at the same
        // position as its entity.
        Assert.isTrue(entityList.size() == voList.size(), "批量处理经纬度的2个集合参数必须长度相同");

        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        // 取得两边同名地理信息字段的GET/SET方法
        fetchGetAndSetGeometryMethods(entityList.get(0), Geometry.class,
                getGeometryMethods, voList.get(0), GeometryDTO.class, setGeometryMethods);

        // 将传进的对象实例集合 转换成地理信息集合
        List<Geometry> geometryList = Lists.newArrayList();
        // Geometries are read in element-major, name-sorted order; nulls stay in place and later
        // become null GeometryDTOs.
        for (Object entity : entityList) {
            for (Method method : getGeometryMethods) {
                try {
                    Geometry geometry = (Geometry) method.invoke(entity);
                    geometryList.add(geometry);
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }

        // Each stored gps geometry is converted into coordinateType; one output per input keeps
        // the index walk below aligned.
        List<GeometryDTO> geometryDTOList = transferFromGeometryList(geometryList, coordinateType);

        // 将 地理信息集合 赋值到 数据展示对象集合的geometryDTO对象里
        int i = 0;
        for (Object vo : voList) {
            for (Method method : setGeometryMethods) {
                try {
                    method.invoke(vo, geometryDTOList.get(i ++));
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }
        }
    }

    /**
   * 对象实例与数据传输对象一一对应处理经纬度 例: 数据传输对象的geometryDTO字段值为: "{点位类型:'point',
   * 地图坐标类型:'baidu', 经纬度组:'经度1,纬度1(;经度2,纬度2;...;经度n,纬度n)' }" 转成地理信息对象后
   * 赋值到对象实例中同名的Geometry字段
   *
   * @param entity 对象实例继承AbstractBaseModel
   * @param dto 数据传输对象继承AbstractBaseDTO
   */
    public <Entity extends AbstractBaseModel, DTO extends AbstractBaseDTO>
          void transferToEntity(Entity entity, DTO dto) {
        // With no matching field pair, or a null entity or dto (fetchGetAndSetGeometryMethods then
        // returns early), both lists stay empty and nothing on the entity changes.
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
        // 取得两边同名地理信息字段的GET/SET方法
        fetchGetAndSetGeometryMethods(dto, GeometryDTO.class, getGeometryMethods,
                entity, Geometry.class, setGeometryMethods);

        // 将传进的数据传输对象 转换成地理信息集合
        List<GeometryDTO> geometryDTOList = Lists.newArrayList();
        for (Method method : getGeometryMethods) {
            try {
                GeometryDTO geometryDTO = (GeometryDTO) method.invoke(dto);
                geometryDTOList.add(geometryDTO);
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }

        // Blank or incomplete DTOs become null here, and that null is written onto the entity
        // field.
        List<Geometry> geometryList = transferToGeometryList(geometryDTOList);

        // 将 地理信息集合 赋值到 对象实例的geometry对象里
        int i = 0;
        for (Method method : setGeometryMethods) {
            try {
                method.invoke(entity, geometryList.get(i ++));
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }
   }

    /**
   * 对象实例与数据展示对象一一对应处理经纬度 例: 对象实例的geometry字段处理后数据展示对象的geometryDTO
   * 字段值为: "{点位类型:'point', 地图坐标类型:'baidu', 经纬度组:'经度1,纬度1(;经度2,纬度2;...;经度n,纬度n)' }"
   *
   * @param entity 对象实例继承AbstractBaseModel
   * @param vo 数据展示对象继承AbstractBaseDTO
   * @param coordinateType 地图坐标类型, 取值gaode 或 baidu 或 gps
   */
    public <Entity extends AbstractBaseModel, VO extends AbstractBaseDTO>
      void transferFromEntity(Entity entity, VO vo, String coordinateType) {
        // Same lookup as transferFromEntityList for a single pair; with no common field names
        // nothing is read or written.
        List<Method> getGeometryMethods = Lists.newArrayList();
        List<Method> setGeometryMethods = Lists.newArrayList();
       // 取得两边同名地理信息字段的GET/SET方法
        fetchGetAndSetGeometryMethods(entity, Geometry.class, getGeometryMethods,
                vo, GeometryDTO.class, setGeometryMethods);

        // 将传进的对象实例 转换成地理信息集合
        List<Geometry> geometryList = Lists.newArrayList();
        for (Method method : getGeometryMethods) {
            try {
                Geometry geometry = (Geometry) method.invoke(entity);
                geometryList.add(geometry);
            } catch (Exception e) {
                throw new VortexException("地图数据处理异常", e);
            }
        }

        // coordinateType is the system the VO should show; for example baidu turns stored WGS84
        // points into BD09 points.
        List<GeometryDTO> geometryDTOList = transferFromGeometryList(geometryList, coordinateType);

        // 将 地理信息集合 赋值到 数据展示对象的geometryDTO对象里
          int i = 0;
          for (Method method : setGeometryMethods) {
              try {
                  method.invoke(vo, geometryDTOList.get(i ++));
              } catch (Exception e) {
                  throw new VortexException("地图数据处理异常", e);
              }
          }
        }

    /**
     * 经纬度集合转换成地理信息集合
     */
    public List<Geometry> transferToGeometryList(List<GeometryDTO> geometryDTOList) {
        // Order and length follow the input, since each element maps to exactly one result,
        // possibly null.
        List<Geometry> geometryList = Lists.newArrayList();

        for (GeometryDTO geometryDTO : geometryDTOList) {
            geometryList.add(transferToGeometry(geometryDTO));
        }
        return geometryList;
    }

    /**
     * 地理信息集合转换成经纬度集合
     *
     * @param coordinateType 返回的经纬度集合里地图坐标类型, 取值gaode 或 baidu 或 gps
     */
    public List<GeometryDTO> transferFromGeometryList(List<Geometry> geometryList, String coordinateType) {
        // Same element-for-element mapping as transferToGeometryList, with each result expressed
        // in coordinateType.
        List<GeometryDTO> geometryDTOList = Lists.newArrayList();

        for (Geometry geometry : geometryList) {
            geometryDTOList.add(transferFromGeometry(geometry, coordinateType));
        }
        return geometryDTOList;
    }

    /**
     * 经纬度转成地理信息对象
     *
     * @param geometryDTO 经纬度
     */
    public Geometry transferToGeometry(GeometryDTO geometryDTO) {
        // Null input, a blank field, an unknown shape key or an empty coordinate array give null
        // rather than an exception; a malformed pair in the local parse paths instead fails with
        // IllegalArgumentException.
        if (Objects.isNull(geometryDTO)) {
            return null;
        }

        String shapeType = geometryDTO.getShapeType();
        String coordinateType = geometryDTO.getCoordinateType();
        String lngLats = geometryDTO.getLngLats();

        if (StringUtils.isBlank(shapeType) || StringUtils.isBlank(coordinateType)
                || StringUtils.isBlank(lngLats)) {
            return null;
        }

        Geometry geometry = null;
        // Coordinates are converted from the DTO's system into gps before the geometry is built;
        // for example "120.1,30.2" tagged gps is only parsed, while the same text tagged gaode
        // goes through gcj02Towgs84.
        Coordinate[] coordinates = coordinateConvert(coordinateType, CoordtypeEnum.gps.getKey(), lngLats)
            .stream().map(r -> new Coordinate(r[0], r[1]))
            .toArray(Coordinate[]::new);

        if (ArrayUtils.isNotEmpty(coordinates)) {
            ShapeTypeEnum shapeTypeEnum = ShapeTypeEnum.getByKey(geometryDTO.getShapeType());
            if (Objects.isNull(shapeTypeEnum)) {
                return null;
            }
            GeometryFactory geometryFactory = new GeometryFactory();
            switch (shapeTypeEnum) {
                case POINT:
                    // A point uses only the first coordinate; any further pairs in the string are
                    // dropped.
                    geometry = geometryFactory.createPoint(coordinates[0]);
                    break;
                case LINE:
                case POLYLINE:
                    // LINE and POLYLINE both build a LineString from all pairs, in string order.
                    geometry = geometryFactory.createLineString(coordinates);
                    break;
                case POLYGON:
                    // A polygon shell must be a closed ring, so the last pair is made equal to the
                    // first when it is not already.
                    geometry = geometryFactory.createPolygon(constructCoordinates(coordinates));
                    break;
            }
        }
        // Still null here when the coordinate array was empty or the shape enum matched none of
        // the cases above.
        return geometry;
    }

 /**
  * 地理信息对象转成经纬度
  *
  * @param geometry 地理信息对象
  * @param coordinateType 返回的经纬度里地图坐标类型, 取值gaode 或 baidu 或 gps
  */
  public GeometryDTO transferFromGeometry(Geometry geometry, String coordinateType) {
        if (Objects.isNull(geometry)) {
            return null;
        }

        // getCoordinates returns every vertex, so a polygon's closing vertex is included; the
        // triangle A,B,C is written as "A;B;C;A", which constructCoordinates later accepts
        // unchanged.
        String lngLats = Arrays.stream(geometry.getCoordinates())
            .map(coordinate -> coordinate.getX() + "," + coordinate.getY())
            .collect(Collectors.joining(";"));
        GeometryDTO geometryDTO = new GeometryDTO();
        geometryDTO.setCoordinateType(coordinateType);
        // Stored coordinates are taken as gps and converted to the requested system, keeping one
        // "lng,lat" pair per vertex joined by ";".
        geometryDTO.setLngLats(coordinateConvert(CoordtypeEnum.gps.getKey(), coordinateType, lngLats)
            .stream()
            .map(r -> r[0] + "," + r[1])
            .collect(Collectors.joining(";")));

        // Point, LineString, LinearRing, Polygon, MultiPoint, MultiLineString,
        // MultiPolygon, GeometryCollection
        switch (geometry.getGeometryType()) {
            case "Point":
                geometryDTO.setShapeType(ShapeTypeEnum.POINT.getKey());
                break;
            // A LineString is reported as POLYLINE, never LINE, so a DTO sent as LINE comes back
            // as POLYLINE.
            case "LineString":
                // 折线线
                geometryDTO.setShapeType(ShapeTypeEnum.POLYLINE.getKey());
                break;
            case "Polygon":
                geometryDTO.setShapeType(ShapeTypeEnum.POLYGON.getKey());
                break;
        }
        // For any geometry type other than the three cases, the DTO carries coordinates and
        // coordinate type but no shape type.
        return geometryDTO;
     }

    /** 首尾闭合多边形 */
    private Coordinate[] constructCoordinates(Coordinate[] coordinates) {
        // Only called with a non-empty array, so index 0 and length - 1 exist; for a single pair
        // they are the same coordinate.
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        // Exact double comparison: a closing pair that differs from the first in any digit counts
        // as open and gets another copy of the first pair.
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        // Worked case: A,B,C (three pairs) becomes A,B,C,A (four pairs), the minimum JTS accepts
        // for a ring.
        Coordinate[] newCoordinates = new Coordinate[coordinates.length + 1];
        System.arraycopy(coordinates, 0, newCoordinates, 0, coordinates.length);
        // A new Coordinate is appended instead of reusing first, so start and end are separate
        // objects with equal values.
        newCoordinates[coordinates.length] = new Coordinate(first.getX(), first.getY());
        return newCoordinates;
    }

    private List<double[]> coordinateConvert(String fromCoordinateType, String toCoordinateType, String lngLats) {
        CoordtypeEnum fromCoordinateTypeEnum = CoordtypeEnum.getByKey(fromCoordinateType);
        CoordtypeEnum toCoordinateTypeEnum = CoordtypeEnum.getByKey(toCoordinateType);

        // Three routes: equal systems are only parsed; two different systems that are both among
        // gps, baidu and gaode are converted locally pair by pair; any other combination is sent
        // as one string, with the original keys, to the remote service.
        List<double[]> lngLatDoneList;
        // 坐标体系为同一类型
        if (Objects.equals(fromCoordinateTypeEnum, toCoordinateTypeEnum)) {
            // Each ";"-separated item must be "lng,lat" with parsable numbers, e.g. "120.1,30.2";
            // "120.1" or "120.1,30.2,5" fails the assert with IllegalArgumentException.
            String[] lngLatList = lngLats.split(";");
            lngLatDoneList = Lists.newArrayList();
            for (String lngLat : lngLatList) {
                String[] lngLatArray = lngLat.split(",");
                Assert.isTrue(lngLatArray.length == 2, "经纬度只能为经度,纬度的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                Assert.isTrue(
                        NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString),
                        "经纬度只是能是数字格式");
                double lng = NumberUtils.toDouble(lngString);
                double lat = NumberUtils.toDouble(latString);
                lngLatDoneList.add(new double[] {lng, lat});
            }
        } else if ((Objects.equals(fromCoordinateTypeEnum, CoordtypeEnum.baidu)
                        || Objects.equals(fromCoordinateTypeEnum, CoordtypeEnum.gaode)
                        || Objects.equals(fromCoordinateTypeEnum, CoordtypeEnum.gps))
                && (Objects.equals(toCoordinateTypeEnum, CoordtypeEnum.baidu)
                        || Objects.equals(toCoordinateTypeEnum, CoordtypeEnum.gaode)
                        || Objects.equals(toCoordinateTypeEnum, CoordtypeEnum.gps))) {
            // 1. 当起始坐标体系和目标坐标体系都是gps(wgs84)、baidu(bd09)、gaode(gcj02)其中之一
            String[] lngLatList = lngLats.split(";");
            // The systems differ here and both lie in the three local ones, so exactly one of the
            // six branches in coordinateConvertByLocal matches each pair.
            lngLatDoneList = Lists.newArrayList();
            for (String lngLat : lngLatList) {
                lngLatDoneList.add(coordinateConvertByLocal(
                        fromCoordinateTypeEnum, toCoordinateTypeEnum, lngLat));
            }
        } else {
            // 2. 其余坐标体系通过远程接口实现坐标转化
            lngLatDoneList =
                    coordinateConvertByRemote(fromCoordinateType, toCoordinateType, lngLats);
        }
        // The two local routes give one double[] per pair in input order; the remote route gives
        // as many as the service returns.
        return lngLatDoneList;
    }

    /** 本地坐标转换 */
    private double[] coordinateConvertByLocal(CoordtypeEnum fromCoordinateType, CoordtypeEnum toCoordinateType, String lngLat) {
        // Same format and number checks as the same-system branch, applied to a single pair.
        String[] lngLatArray = lngLat.split(",");
        Assert.isTrue(lngLatArray.length == 2, "经纬度只能为经度,纬度的格式");
        String lngString = lngLatArray[0];
        String latString = lngLatArray[1];
        Assert.isTrue(
                NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString),
                "经纬度只是能是数字格式");
        double lng = NumberUtils.toDouble(lngString);
        double lat = NumberUtils.toDouble(latString);
        // Stays null only when no branch below matches, which the caller's branch condition
        // excludes.
        double[] lngLatDone = null;
        // gps(wgs84) to baidu(bd09ll)
        if (Objects.equals(CoordtypeEnum.gps, fromCoordinateType)
                && Objects.equals(CoordtypeEnum.baidu, toCoordinateType)) {
            // Callers read the result as r[0] longitude and r[1] latitude.
            lngLatDone = MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
        }
        // gps(wgs84) to gaode(gcj02)
        else if (Objects.equals(CoordtypeEnum.gps, fromCoordinateType)
                && Objects.equals(CoordtypeEnum.gaode, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.wgs84Togcj02(lng, lat);
        }
        // baidu(bd09ll) to gps(wgs84)
        else if (Objects.equals(CoordtypeEnum.baidu, fromCoordinateType)
                && Objects.equals(CoordtypeEnum.gps, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.bd09Towgs84(lng, lat);
        }
        // baidu(bd09ll) to gaode(gcj02)
        else if (Objects.equals(CoordtypeEnum.baidu, fromCoordinateType)
                && Objects.equals(CoordtypeEnum.gaode, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.bd09Togcj02(lng, lat);
        }
        // gaode(gcj02) to gps(wgs84)
        else if (Objects.equals(CoordtypeEnum.gaode, fromCoordinateType)
                && Objects.equals(CoordtypeEnum.gps, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.gcj02Towgs84(lng, lat);
        }
        // gaode(gcj02) to baidu(bd09ll)
        else if (Objects.equals(CoordtypeEnum.gaode, fromCoordinateType)
                && Objects.equals(CoordtypeEnum.baidu, toCoordinateType)) {
            lngLatDone = MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
        }
        return lngLatDone;
    }

    /**
     * 远程接口批量转换 格式为: 经度,纬度(;经度,纬度)
     *
     * @param fromCoordinateType 起始地图坐标类型
     * @param toCoordinateType 目标地图坐标类型
     * @param lngLats 经度,纬度(;经度,纬度)
     * @return 转换后的经度,纬度集合
     */
    private List<double[]> coordinateConvertByRemote(String fromCoordinateType, String toCoordinateType, String lngLats) {
        // The whole "lng,lat;..." string goes out in one request; each returned item's converted
        // longitude and latitude become one pair.
        return lbsSDKService.coordconvert2(lngLats, fromCoordinateType, toCoordinateType).stream()
                .map(r -> new double[] {r.getLongitudeDone(), r.getLatitudeDone()})
                .collect(Collectors.toList());
    }

    /**
     * 取出两个实例类里 字段名称相同且类型分别为指定类型的字段对应的GET/SET方法, 按字段名称排序放入集合
     */
    private <Source, Target>
    void fetchGetAndSetGeometryMethods(Source source, Class sourceFieldType, List<Method> getMethods,
                                          Target target, Class targetFieldType, List<Method> setMethods) {

        // Any null argument leaves both lists untouched, so callers loop over nothing and change
        // no object.
        if (Objects.isNull(source) || Objects.isNull(sourceFieldType) || Objects.isNull(getMethods)
            || Objects.isNull(target) || Objects.isNull(targetFieldType) || Objects.isNull(setMethods)) {
            return;
        }

        Class sourceClass = source.getClass();
        Class targetClass = target.getClass();
        // getDeclaredFields sees only fields declared on the runtime class itself, and the type
        // must match exactly, so inherited fields and fields typed as a subclass of Geometry are
        // not picked up.
        Set<String> sourceFieldNames = Arrays.stream(sourceClass.getDeclaredFields())
                .filter(r -> Objects.equals(r.getType(), sourceFieldType))
                .map(Field::getName)
                .collect(Collectors.toSet());
        Set<String> targetFieldNames = Arrays.stream(targetClass.getDeclaredFields())
                .filter(r -> Objects.equals(r.getType(), targetFieldType))
                .map(Field::getName)
                .collect(Collectors.toSet());

        // 取两个实例类 指定类型字段名称的交集, 且首字母大写 生成出该字段的GET/SET方法名
        Set<String> fieldNames = Sets.intersection(sourceFieldNames, targetFieldNames)
                .stream().map(r -> StringUtils.capitalize(r))
                .collect(Collectors.toSet());

        // Names are capitalized and sorted the same way for both lists; field location maps to
        // getLocation on the source and setLocation on the target, and a missing public accessor
        // throws VortexException.
        getMethods.addAll(fieldNames.stream().sorted().map(r -> {
                String getMethodName = "get" + r;
                try {
                    return sourceClass.getMethod(getMethodName);
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            })
            .collect(Collectors.toList()));
        // The setter is looked up with the exact target field type as its parameter, so a setter
        // taking any other type is not found and throws.
        setMethods.addAll(fieldNames.stream().sorted().map(r -> {
                String setMethodName = "set" + r;
                try {
                    return targetClass.getMethod(setMethodName, targetFieldType);
                } catch (Exception e) {
                    throw new VortexException("地图数据处理异常", e);
                }
            }).collect(Collectors.toList()));
    }
}
