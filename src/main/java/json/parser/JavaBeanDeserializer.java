/*
 * Converts parsed JSON into one class. deserialze parses the parser's current value and passes it
 * to TypeUtil.cast, which calls back into createInstance for a JSON object bound to a bean class.
 * The field list is built once in the constructor, and ParserConfig caches one deserializer per
 * type.
 */
package json.parser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import json.JsonException;
import json.JsonObject;
import jsonutil.TypeUtil;

/**
 * Reads a value into its type; a bean's public fields are filled from the entries of the same
 * name, each converted to the field's type. Entries without a field are skipped.
 */
public class JavaBeanDeserializer {
    protected final ParserConfig config;
    protected final Class<?> clazz;
    private final List<Field> fields = new ArrayList<Field>();

    public JavaBeanDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        this.config = config;
        this.clazz = clazz;
        // getFields returns public fields, including inherited ones; static and final fields are
        // left out because entries are never written to them.
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                fields.add(field);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJsonParser parser, Type type, Object fieldName) {
        return (T) TypeUtil.cast(parser.parse(), clazz, config);
    }

    public Object createInstance(JsonObject json) {
        try {
            // The class needs a no-argument constructor it can call, and any reflective failure is
            // wrapped in JsonException.
            Object bean = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                Object value = TypeUtil.cast(json.get(field.getName()), field.getType(), config);
                // A missing, null or empty entry leaves the constructor's value, so {"age":""}
                // leaves an int field age unchanged.
                if (value != null) {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new JsonException("create instance error, " + clazz.getName(), e);
        }
    }
}
