/*
 * Rebuilds a Throwable from a JSON object by reading its message, cause, stackTrace and an
 * optional @type naming the class, then invoking the best matching public constructor. Keys are
 * read one at a time through the parser's symbol table, and nested causes are handled by calling
 * the same method recursively. Without a usable class, a plain Exception carrying the message and
 * cause is produced.
 */
package json.parser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import json.JsonException;
import jsonutil.TypeUtil;

public class ThrowableDeserializer extends JavaBeanDeserializer {
    public ThrowableDeserializer(ParserConfig config, Class<?> clazz) {
        super(config, clazz, clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJsonParser parser, Type clazz, Object fieldName) {
        final JsonLexer lexer = parser.lexer;

        // A JSON null yields a null throwable after consuming the token.
        if (lexer.token == JsonLexer.NULL) {
            lexer.nextToken();
            return null;
        }

        // resolve status 2 is reset to 0
        if (parser.resolveStatus == 2) {
            parser.resolveStatus = 0;
        } else if (lexer.token != JsonLexer.LBRACE) {
            throw new JsonException("syntax error");
        }

        // A Throwable subtype passed as the target type is the default class; an "@type" key may
        // replace it.
        Class<?> exClass = null;
        if (clazz instanceof Class<?>) {
            if (Throwable.class.isAssignableFrom((Class<?>) clazz)) {
                exClass = (Class<?>) clazz;
            }
        }

        Throwable cause = null;
        String message = null;
        StackTraceElement[] stackTrace = null;
        Map<String, Object> otherValues = new HashMap<String, Object>();

        for (;;) {
            // scanSymbol returns null when the next token is not a key: a closing brace ends the
            // object and a stray comma is skipped.
            String key = lexer.scanSymbol(parser.symbolTable);
            if (key == null) {
                if (lexer.token == JsonLexer.RBRACE) {
                    lexer.nextToken(JsonLexer.COMMA);
                    break;
                } else if (lexer.token == JsonLexer.COMMA) {
                    continue;
                }
            }

            lexer.accept(':');

            // "@type" must be a string. exClass is reset first, so a type name matching no
            // accepted prefix discards even the target type and yields a plain Exception.
            if ("@type".equals(key)) {
                if (lexer.token != JsonLexer.LITERAL_STRING) {
                    throw new JsonException("syntax error");
                }
                String exClassName = lexer.stringVal();

                exClass = null;
                for (String accept : parser.config.acceptTypes) {
                    if (exClassName.startsWith(accept)) {
                        exClass = TypeUtil.loadClass(exClassName, parser.config.classLoader);
                    }
                }
                // A loaded class that is not a Throwable is rejected instead of being constructed.
                if (exClass != null && !Throwable.class.isAssignableFrom(exClass)) {
                    throw new JsonException("type not match, not Throwable: " + exClassName);
                }
                lexer.nextToken(JsonLexer.COMMA);
            } else if ("message".equals(key)) {
                // message accepts only a string or null; any other token is a syntax error.
                if (lexer.token == JsonLexer.NULL) {
                    message = null;
                } else if (lexer.token == JsonLexer.LITERAL_STRING) {
                    message = lexer.stringVal();
                } else {
                    throw new JsonException("syntax error");
                }
                lexer.nextToken();
            } else if ("cause".equals(key)) {
                // The nested cause goes through this same method with no target type, so its class
                // comes only from its own "@type".
                cause = deserialze(parser, null, "cause");
            } else if ("stackTrace".equals(key)) {
                stackTrace = parser.parseObject(StackTraceElement[].class);
            } else {
                // Other keys are parsed generically so that the lexer moves past their values.
                otherValues.put(key, parser.parse());
            }

            // A closing brace after a value ends the loop; otherwise the next key is read.
            if (lexer.token == JsonLexer.RBRACE) {
                lexer.nextToken(JsonLexer.COMMA);
                break;
            }
        }

        Throwable ex;
        if (exClass == null) {
            ex = new Exception(message, cause);
        } else {
            try {
                Constructor<?> defaultConstructor = null;
                Constructor<?> messageConstructor = null;
                Constructor<?> causeConstructor = null;
                // Only public constructors are considered. The (String, Throwable) form keeps
                // message and cause, (String) keeps only the message, and the no-arg form keeps
                // neither; a class with only (String) therefore loses its cause.
                for (Constructor<?> constructor : exClass.getConstructors()) {
                    if (constructor.getParameterTypes().length == 0) {
                        defaultConstructor = constructor;
                    } else if ((constructor.getParameterTypes().length == 1)
                            && (constructor.getParameterTypes()[0] == String.class)) {
                        messageConstructor = constructor;
                    } else if ((constructor.getParameterTypes().length == 2)
                            && (constructor.getParameterTypes()[0] == String.class)
                            && (constructor.getParameterTypes()[1] == Throwable.class)) {
                        causeConstructor = constructor;
                    }
                }

                if (causeConstructor != null) {
                    ex = (Throwable) causeConstructor.newInstance(message, cause);
                } else if (messageConstructor != null) {
                    ex = (Throwable) messageConstructor.newInstance(message);
                } else if (defaultConstructor != null) {
                    ex = (Throwable) defaultConstructor.newInstance();
                } else {
                    ex = new Exception(message, cause);
                }
            } catch (Exception e) {
                throw new JsonException("create instance error", e);
            }
        }

        // A parsed stack trace replaces the one captured when the exception was constructed here.
        if (stackTrace != null) {
            ex.setStackTrace(stackTrace);
        }

        return (T) ex;
    }
}
