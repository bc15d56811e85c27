/*
 * Builds a change list between two snapshots of an object by reflection, with one
 * DeviceUpdateHistoryDTO per differing field, tagged with the given device ID. compareObjects
 * gathers fields from both classes, drops those marked @IgnoreCompare, pairs the rest by name and
 * reads each pair's values. convertValueToString renders the values using @FieldComment settings
 * in a fixed order: boolean labels, then enum code-to-label mappings, then the conditionValue
 * prefixes from callConditionMethod, and otherwise toString(). Labels and types come from the new
 * object's field annotation, or from the old object's when the new one has no label.
 */
package com.valdanix.zhsw.device.life.circle.util;

import com.valdanix.zhsw.device.life.circle.dto.FieldComment;
import com.valdanix.zhsw.device.life.circle.dto.IgnoreCompare;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceUpdateHistoryDTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ObjectComparator {
    /**
     * 比较两个对象之间的差异
     * @param oldObject 历史对象
     * @param newObject 当前对象
     * @param deviceId 设备ID
     * @return 差异列表
     */
    public static List<DeviceUpdateHistoryDTO> compareObjects(Object oldObject, Object newObject,String deviceId) {
        // Null arguments throw IllegalArgumentException before any field is read; an access
        // failure on one field is printed and the loop goes on to the next field.
        List<DeviceUpdateHistoryDTO> diffList = new ArrayList<>();

        if (oldObject == null || newObject == null) {
            throw new IllegalArgumentException("比较的对象不能为null");
        }

        Class<?> oldClazz = oldObject.getClass();
        Class<?> newClazz = newObject.getClass();

        // 获取两个对象类的字段
        List<Field> oldFields = getDeclaredFieldsOnly(oldClazz);
        // The old object contributes only fields declared in its own class, while the new object
        // also contributes inherited ones, so a field the old class inherits is never compared.
        List<Field> newFields = getAllFields(newClazz);

        // 过滤掉标记了@IgnoreCompare注解的字段
        oldFields = filterIgnoredFields(oldFields);
        newFields = filterIgnoredFields(newFields);

        // 创建字段映射(字段名 -> 字段对象)
        Map<String, Field> oldFieldMap = new HashMap<>();
        for (Field field : oldFields) {
            oldFieldMap.put(field.getName(), field);
        }

        Map<String, Field> newFieldMap = new HashMap<>();
        for (Field field : newFields) {
            // getAllFields lists subclass fields before superclass fields, so when a name repeats
            // across the hierarchy the later put wins and the superclass field is the one
            // compared.
            newFieldMap.put(field.getName(), field);
        }

        // 保留交集逻辑（仅比较共同字段）
        Set<String> commonFieldNames = new HashSet<>(oldFieldMap.keySet());
        // A field present in only one of the two classes is skipped and produces no record.
        commonFieldNames.retainAll(newFieldMap.keySet()); // 交集

        for (String fieldName : commonFieldNames) {
            Field oldField = oldFieldMap.get(fieldName);
            Field newField = newFieldMap.get(fieldName);

            try {
                // setAccessible lets private fields be read; without it, get would throw
                // IllegalAccessException.
                oldField.setAccessible(true);
                newField.setAccessible(true);

                Object oldValue = oldField.get(oldObject);
                Object newValue = newField.get(newObject);
                boolean valuesEqual = false;

                // 预计算是否需要跳过当前字段
                String oldDisplayValue = convertValueToString(oldValue, isBooleanField(newField),
                    getBooleanMapping(newField), isStringField(newField),
                    getEnumMapping(newField), getConditionValue(newField), fieldName);
                // This first rendering uses only newField's annotations and serves only the skip
                // test below; the values that get recorded are rendered again later.
                String newDisplayValue = convertValueToString(newValue, isBooleanField(newField),
                    getBooleanMapping(newField), isStringField(newField),
                    getEnumMapping(newField), getConditionValue(newField), fieldName);

                // 双空检查
                if ((oldValue == null && newValue == null) ||
                    (oldDisplayValue.isEmpty() && newDisplayValue.isEmpty())) {
                    // A null against an empty string renders as "" on both sides, so it counts as
                    // unchanged and is skipped.
                    continue;
                }

                // 值比较
                if (oldValue == null || newValue == null) {
                    valuesEqual = false;
                } else {
                    // Uses the value type's equals, so BigDecimal 1.0 and 1.00 count as different,
                    // as do values of different wrapper classes such as Integer 1 and Long 1.
                    valuesEqual = oldValue.equals(newValue);
                }

                if (!valuesEqual) {
                    // 获取字段注释
                    String fieldComment = getFieldComment(newField);
                    String fieldType = getFieldType(newField);

                    // 获取转换相关注解
                    boolean isBooleanField = isBooleanField(newField);
                    boolean isStringField = isStringField(newField);
                    String[] booleanMapping = isBooleanField ? getBooleanMapping(newField) : null;
                    String[] enumMapping = isStringField ? getEnumMapping(newField) : null;
                    String conditionValue = getConditionValue(newField);
                    boolean hasConditionCall = conditionValue != null && !conditionValue.isEmpty();
                    // An enum mapping counts only when its first entry is non-empty, so an
                    // annotation whose list begins with "" is treated as having none.
                    boolean hasEnumMapping = enumMapping != null && enumMapping.length > 0 && enumMapping[0] != null && !enumMapping[0].isEmpty();

                    // 如果 newField 没有注解，检查 oldField 是否有注解
                    if ((fieldComment == null || fieldComment.isEmpty()) && oldField != null) {
                        // Both label and type are taken from oldField here, replacing the type
                        // read from newField even when only the label was missing.
                        fieldComment = getFieldComment(oldField);
                        fieldType = getFieldType(oldField);

                        // 如果从oldField获取到新的转换注解，则更新
                        if (isBooleanField && booleanMapping == null) {
                            booleanMapping = getBooleanMapping(oldField);
                        }
                        if (isStringField && !hasEnumMapping) {
                            enumMapping = getEnumMapping(oldField);
                            hasEnumMapping = enumMapping != null && enumMapping.length > 0 && enumMapping[0] != null && !enumMapping[0].isEmpty();
                        }
                        if (!hasConditionCall) {
                            conditionValue = getConditionValue(oldField);
                            // The condition setting is also borrowed from oldField when newField
                            // supplies none.
                            hasConditionCall = conditionValue != null && !conditionValue.isEmpty();
                        }
                    }

                    // 如果都没有注释，使用字段名作为注释
                    if (fieldComment == null || fieldComment.isEmpty()) {
                        // A field with no @FieldComment label on either side is recorded with its
                        // Java name as the comment.
                        fieldComment = fieldName;
                    }

                    // 初始化字段类型（如果为空则设为空字符串）
                    if (fieldType == null || fieldType.isEmpty()) {
                        fieldType = "";
                    }

                    // 处理值的显示 - 根据不同字段类型进行转换
                    oldDisplayValue = convertValueToString(oldValue, isBooleanField, booleanMapping,
                        isStringField, hasEnumMapping,enumMapping, hasConditionCall, conditionValue, fieldName);
                    // Both values are rendered again with settings that may now come from
                    // oldField, so the recorded strings can differ from those used for the skip
                    // test.
                    newDisplayValue = convertValueToString(newValue, isBooleanField, booleanMapping,
                        isStringField, hasEnumMapping,enumMapping,  hasConditionCall, conditionValue, fieldName);

                    // 创建差异记录
                    DeviceUpdateHistoryDTO dto = new DeviceUpdateHistoryDTO();
                    dto.setFieldComment(fieldComment);
                    dto.setFieldName(fieldName); // 添加字段名，便于定位具体字段
                    dto.setOldValue(oldDisplayValue);
                    dto.setNewValue(newDisplayValue);
                    dto.setDeviceId(deviceId);
                    dto.setType(fieldType);

                    diffList.add(dto);
                }
            } catch (IllegalAccessException e) {
                // 记录异常，避免中断整个比较过程
                System.err.println("无法访问字段: " + fieldName + " - " + e.getMessage());
            }
        }

        // The list follows HashSet iteration over field names, not declaration order.
        return diffList;
    }

    /**
     * 仅获取当前类自身声明的字段（不包括父类）
     */
    private static List<Field> getDeclaredFieldsOnly(Class<?> clazz) {
        // getDeclaredFields also returns static and synthetic fields, so those take part in the
        // comparison unless marked @IgnoreCompare.
        List<Field> fields = new ArrayList<>();
        // 只添加当前类自身的字段
        fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
        return fields;
    }

    /**
     * 获取类的所有字段（包括父类字段）
     */
    private static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();

        // 逐级获取所有父类的字段
        while (clazz != null && clazz != Object.class) {
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }

        return fields;
    }

    /**
     * 将值转换为字符串表示
     */
    private static String convertValueToString(Object value, boolean isBooleanField, String[] booleanMapping,
                                               boolean isStringField, String[] enumMapping, String conditionValue, String fieldName) {
        // Checks run in priority order and the first that applies wins. A boolean field always
        // gets a mapping from getBooleanMapping, so a Boolean true renders as the annotation's
        // trueValue or as the first entry of the default pair.
        if (value == null) {
            return "";
        }

        boolean hasEnumMapping = enumMapping != null && enumMapping.length > 0 && enumMapping[0] != null && !enumMapping[0].isEmpty();
        boolean hasConditionCall = conditionValue != null && !conditionValue.isEmpty();

        // 1. 布尔字段 - 始终使用布尔映射
        if (isBooleanField && booleanMapping != null) {
            // booleanMapping must hold at least two entries; getBooleanMapping always supplies
            // exactly two.
            return convertBooleanToString(value, booleanMapping[0], booleanMapping[1]);
        }

        // 2. 字符串字段 - 有枚举映射则使用枚举映射
        if (isStringField && hasEnumMapping) {
            return convertEnumToString(value.toString(), enumMapping);
        }

        // 3. conditionValue 与 fieldName 匹配时调用方法
        if (hasConditionCall && conditionValue.equals(fieldName)) {
            return callConditionMethod(value, conditionValue);
        }

        // 4. 其他情况 - 直接返回 toString()
        return value.toString();
    }

    /**
     * 将值转换为字符串表示（支持字符串字段）
     */
    private static String convertValueToString(Object value, boolean isBooleanField, String[] booleanMapping,
                                               boolean isStringField, boolean hasEnumMapping, String[] enumMapping,
                                               boolean hasConditionCall, String conditionValue, String fieldName) {
        // 调用原来的方法，只是传递正确的参数
        return convertValueToString(value, isBooleanField, booleanMapping, isStringField,
            hasEnumMapping ? enumMapping : null, conditionValue, fieldName);
    }

    /**
     * 将布尔值转换为自定义字符串 (true,false)
     */
    private static String convertBooleanToString(Object value, String trueValue, String falseValue) {
        // Values that are not Boolean are shown through toString() and are never mapped.
        if (value instanceof Boolean) {
            boolean boolValue = (Boolean) value;
            return boolValue ? trueValue : falseValue;
        }
        // 如果不是布尔值，直接返回字符串
        return value != null ? value.toString() : "";
    }

    /**
     * 将枚举值字符串转换为显示文本
     */
    private static String convertEnumToString(String enumValue, String[] enumMapping) {
        if (enumValue == null || enumValue.isEmpty()) {
            return "";
        }

        // Each entry has the form code:label and is split at the first colon only, so the label
        // may contain colons. Codes are compared after trimming and the first match wins: value
        // "1" with entry " 1 : Running " gives "Running".
        for (String mapping : enumMapping) {
            if (mapping == null || !mapping.contains(":")) {
                continue;
            }

            String[] parts = mapping.split(":", 2);
            if (parts.length == 2 && parts[0].trim().equals(enumValue.trim())) {
                return parts[1].trim();
            }
        }

        // 如果没有对应映射，则返回原始值
        return enumValue;
    }

    /**
     * 根据conditionValue调用相应方法获取值
     */
    private static String callConditionMethod(Object value, String conditionValue) {
        if (value == null) {
            return "";
        }

        // Callers reach this only with a non-empty conditionValue equal to the field name; any
        // name not listed falls through to toString().
        try {
            // 根据conditionValue值选择不同的处理方式
            switch (conditionValue) {
                case "userId":
                    // 用户处理逻辑
                    return  "用户-"+value;
                case "departmentId":
                    // 部门处理逻辑
                    return  "部门-"+value;
                case "facilityId":
                    // 设施处理逻辑
                    return  "设施-"+value;
                default:
                    return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 方法调用失败时返回原始值
            return value.toString();
        }
    }

    /**
     * 检查字段是否是布尔类型
     */
    private static boolean isBooleanField(Field field) {
        // Both primitive boolean and Boolean fields count.
        return field.getType() == boolean.class || field.getType() == Boolean.class;
    }

    /**
     * 检查字段是否是字符串类型
     */
    private static boolean isStringField(Field field) {
        return field.getType() == String.class;
    }

    /**
     * 获取布尔值映射（从 @FieldComment 注解获取）
     */
    private static String[] getBooleanMapping(Field field) {
        if (field.isAnnotationPresent(FieldComment.class)) {
            FieldComment annotation = field.getAnnotation(FieldComment.class);
            // Annotation strings are used as given; the default pair applies only when the field
            // has no @FieldComment.
            return new String[]{ annotation.trueValue(), annotation.falseValue() };
        }
        // 返回默认值
        return new String[]{"是", "否"};
    }

    /**
     * 获取枚举映射（从 @FieldComment 注解获取）
     */
    private static String[] getEnumMapping(Field field) {
        if (field.isAnnotationPresent(FieldComment.class)) {
            FieldComment annotation = field.getAnnotation(FieldComment.class);
            return annotation.enumMapping();
        }
        // An empty array lets callers test the length without a null check.
        return new String[0]; // 返回空数组
    }

    /**
     * 获取方法调用配置
     */
    private static String getConditionValue(Field field) {
        if (field.isAnnotationPresent(FieldComment.class)) {
            FieldComment annotation = field.getAnnotation(FieldComment.class);
            return annotation.conditionValue();
        }
        // Null here means no condition; an annotation's conditionValue may still be empty, which
        // callers treat the same way.
        return null;
    }

    /**
     * 过滤掉标记了@IgnoreCompare注解的字段
     */
    private static List<Field> filterIgnoredFields(List<Field> fields) {
        return fields.stream()
            .filter(field -> !field.isAnnotationPresent(IgnoreCompare.class))
            .collect(Collectors.toList());
    }

    /**
     * 获取字段注释 - 简化版本只返回注解中的值，如果没有注解则返回null
     */
    private static String getFieldComment(Field field) {
        // 从 @FieldComment 注解获取
        if (field.isAnnotationPresent(FieldComment.class)) {
            FieldComment annotation = field.getAnnotation(FieldComment.class);
            String value = annotation.value();
            // A blank value becomes null, so compareObjects falls back to oldField and then to the
            // field name.
            return (value != null && !value.trim().isEmpty()) ? value : null;
        }

        // 没有注解则返回null
        return null;
    }

    /**
     * 获取字段类型
     */
    private static String getFieldType(Field field) {
        if (field.isAnnotationPresent(FieldComment.class)) {
            FieldComment annotation = field.getAnnotation(FieldComment.class);
            String type = annotation.type();
            // A missing or blank type comes back as "", never null.
            return (type != null && !type.trim().isEmpty()) ? type : "";
        }
        return "";
    }
}
