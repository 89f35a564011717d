/*
 * Serializer implementation backed by a Jackson 1.x ObjectMapper. Both deserialize methods turn
 * the requested type into a JavaType and pass it to readValue, which picks the mapper's read
 * overload by the runtime class of the input. Nothing throws to callers: a failed read logs the
 * message at info level and returns null, and a failed write returns null without logging.
 */
package com.zenlenix.json;

import com.zenlenix.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collection;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * 基于Jackson的Json解析器
 */
class JacksonSerializer extends Serializer {
    /**
     * One mapper, configured once in the constructor, serves every call on this instance.
     */
    private ObjectMapper mapper;

    public JacksonSerializer() {
        mapper = new ObjectMapper();
        // Unknown JSON properties are ignored instead of failing, so payloads with extra fields
        // still map onto the target class.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    <T extends Collection<?>, V> Object deserializeCollection(Object inputObject, Class<T> collection, Class<V> type) {
        // Builds a type such as ArrayList<Item> from the two classes, so elements come back as V
        // rather than as generic maps.
        JavaType javaType = mapper.getTypeFactory().constructCollectionType(collection, type);
        return readValue(inputObject, javaType);
    }

    @Override
    public <T> T deserialize(Object inputObject, Type type) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        return readValue(inputObject, javaType);
    }

    @Override
    public String serialize(Object object) {
        String result = null;
        try {
            result = mapper.writeValueAsString(object);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Input of any other class, or null, matches no branch and returns null; the log tag is
     * JsonAgent's simple name, not this class's.
     */
    public <T> T readValue(Object inputObject, JavaType javaType) {
        T t = null;
        try {
            if (inputObject instanceof String) {
                String json = (String) inputObject;
                t = mapper.readValue(json, javaType);
            } else if (inputObject instanceof byte[]) {
                byte[] inputBytes = (byte[]) inputObject;
                t = mapper.readValue(inputBytes, javaType);
            } else if (inputObject instanceof Reader) {
                Reader reader = (Reader) inputObject;
                t = mapper.readValue(reader, javaType);
            } else if (inputObject instanceof InputStream) {
                InputStream inputStream = (InputStream) inputObject;
                t = mapper.readValue(inputStream, javaType);
            } else if (inputObject instanceof File) {
                File file = (File) inputObject;
                t = mapper.readValue(file, javaType);
            }
        } catch (Exception e) {
            Logger.i(JsonAgent.class.getSimpleName(), e.getMessage());
        }
        return t;
    }
}
