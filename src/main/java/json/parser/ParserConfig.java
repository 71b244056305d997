package json.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

public class ParserConfig {
    public static final ParserConfig global = new ParserConfig();

    /**
     * Loads the classes named by "@type".
     */
    public ClassLoader classLoader = ParserConfig.class.getClassLoader();

    /**
     * Name prefixes of the classes that "@type" may name; any other name reads as an unknown class.
     */
    public String[] acceptTypes = {"java."};

    final SymbolTable symbolTable = new SymbolTable(4096);

    private final ConcurrentHashMap<Type, JavaBeanDeserializer> deserializers =
            new ConcurrentHashMap<Type, JavaBeanDeserializer>();

    /**
     * ThrowableDeserializer for Throwable types, JavaBeanDeserializer for every other type.
     */
    public JavaBeanDeserializer getDeserializer(Type type) {
        JavaBeanDeserializer deserializer = deserializers.get(type);
        if (deserializer == null) {
            Class<?> clazz = type instanceof Class<?> ? (Class<?>) type
                    : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : Object.class;
            if (Throwable.class.isAssignableFrom(clazz)) {
                deserializer = new ThrowableDeserializer(this, clazz);
            } else {
                deserializer = new JavaBeanDeserializer(this, clazz, type);
            }
            deserializers.put(type, deserializer);
        }
        return deserializer;
    }
}
