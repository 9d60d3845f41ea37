// Stand-in for the Firebase Realtime Database SDK (not served): maps app values to the tree and back.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Like Firebase: a model is written through its public getters (getX/isX) and public fields, and
 * read back through setters or fields of the same property name, with a no-argument constructor;
 * numbers are stored as Long (whole) or Double; lists are stored as maps keyed "0", "1"...
 */
final class DataMapper {
    private DataMapper() {
    }

    /** The value in tree form (null for nothing). */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return number((Number) value);
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    // This error, like the other mapping errors here, is an
                    // IllegalArgumentException or IllegalStateException, where Firebase's mapper
                    // throws DatabaseException.
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                put(node, (String) entry.getKey(), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(index++), item);
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                put(node, String.valueOf(i), Array.get(value, i));
            }
        } else {
            writeBean(node, value);
        }
        return node.isEmpty() ? null : node;
    }

    /** Tree form to plain Java: leaves as they are, maps as HashMap, array-like maps as ArrayList. */
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<String, Object> node = FirebaseDatabase.children(tree);
        int max = -1;
        boolean arrayLike = true;
        for (String key : node.keySet()) {
            Integer index = FirebaseDatabase.intKey(key);
            if (index == null || index < 0) {
                arrayLike = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (arrayLike && max < 2 * node.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> entry : node.entrySet()) {
                list.set(Integer.parseInt(entry.getKey()), toPlain(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            map.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T toJava(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    private static Object convert(Object tree, Type type) {
        if (tree == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(tree);
        }
        if (raw == String.class) {
            return expect(tree, String.class, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            return expect(tree, Boolean.class, raw);
        }
        if (raw == Long.class || raw == long.class) {
            return expect(tree, Number.class, raw).longValue();
        }
        if (raw == Integer.class || raw == int.class) {
            // intValue() wraps a stored number outside the int range without complaint, so
            // 3000000000 becomes -1294967296, whereas Firebase throws for values out of 32-bit
            // range.
            return expect(tree, Number.class, raw).intValue();
        }
        if (raw == Double.class || raw == double.class) {
            return expect(tree, Number.class, raw).doubleValue();
        }
        if (raw == Float.class || raw == float.class) {
            return expect(tree, Number.class, raw).floatValue();
        }
        if (raw == Number.class) {
            return expect(tree, Number.class, raw);
        }
        if (raw.isEnum()) {
            return enumValue(raw, expect(tree, String.class, raw));
        }
        if (Map.class.isAssignableFrom(raw)) {
            // The map's key type argument is never checked, whereas Firebase rejects maps whose
            // key type is not String.
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : FirebaseDatabase.children(expect(tree, Map.class, raw)).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), valueType));
            }
            return map;
        }
        if (raw == List.class || raw == Collection.class || raw == ArrayList.class) {
            Object plain = toPlain(tree);
            if (!(plain instanceof List)) {
                throw cannotConvert(tree, raw);
            }
            Type itemType = typeArgument(type, 0);
            Map<String, Object> node = FirebaseDatabase.children(tree);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((List<?>) plain).size(); i++) {
                list.add(convert(node.get(String.valueOf(i)), itemType));
            }
            return list;
        }
        return readBean(FirebaseDatabase.children(expect(tree, Map.class, raw)), raw);
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        FirebaseDatabase.checkKey(key);
        Object child = toTree(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    private static Object number(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            if (!Double.isInfinite(d) && d == Math.rint(d) && Math.abs(d) < 9.0E18) {
                return (long) d;
            }
            return d;
        }
        // Any other Number, such as Short or BigDecimal, is cut to a long here. Firebase instead
        // rejects number types other than int, long, float or double.
        return number.longValue();
    }

    private static void writeBean(TreeMap<String, Object> node, Object bean) {
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                        || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
                    continue;
                }
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = propertyName(name.substring(3));
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    property = propertyName(name.substring(2));
                }
                if (property != null) {
                    put(node, property, method.invoke(bean));
                }
            }
            for (Field field : bean.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !node.containsKey(field.getName())) {
                    put(node, field.getName(), field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not serialize " + bean.getClass().getName(), e);
        }
    }

    private static Object readBean(Map<String, Object> node, Class<?> type) {
        try {
            Constructor<?> constructor;
            try {
                constructor = type.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("Class " + type.getName()
                        + " does not define a no-argument constructor.");
            }
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> entry : node.entrySet()) {
                Method setter = findSetter(type, entry.getKey());
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(type, entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                }
                // Firebase ignores data without a setter or field.
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not deserialize to " + type.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String property) {
        Method loose = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().startsWith("set") && method.getName().length() > 3
                        && method.getParameterCount() == 1 && !Modifier.isStatic(method.getModifiers())) {
                    String name = propertyName(method.getName().substring(3));
                    if (name.equals(property)) {
                        return method;
                    }
                    if (loose == null && name.equalsIgnoreCase(property)) {
                        loose = method;
                    }
                }
            }
        }
        return loose;
    }

    private static Field findField(Class<?> type, String property) {
        Field loose = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (field.getName().equals(property)) {
                    return field;
                }
                if (loose == null && field.getName().equalsIgnoreCase(property)) {
                    loose = field;
                }
            }
        }
        return loose;
    }

    /** "UserId" → "userId", "URL" → "url": the leading capitals become lower case. */
    private static String propertyName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    @SuppressWarnings("unchecked")
    private static <V> V expect(Object tree, Class<V> kind, Class<?> target) {
        if (!kind.isInstance(tree)) {
            throw cannotConvert(tree, target);
        }
        return (V) tree;
    }

    private static RuntimeException cannotConvert(Object tree, Class<?> target) {
        String from = tree instanceof Map ? "java.util.HashMap" : tree.getClass().getName();
        return new IllegalStateException("Failed to convert value of type " + from + " to " + target.getName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }
}
