/*
 * Recursive-descent parser over JsonLexer. The constructor reads the first token, and parse
 * dispatches on the current token, leaving the lexer on the token after the value it read.
 * parseObject hands the whole value to the deserializer that ParserConfig.global gives for the
 * type. Objects and arrays call parse once for each member, and object names go through the
 * config's SymbolTable. close is called after the top-level value to reject trailing text.
 */
package json.parser;

import java.lang.reflect.Type;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class DefaultJsonParser {
    public final JsonLexer lexer;
    public final SymbolTable symbolTable;
    public final ParserConfig config;
    public int resolveStatus;

    public DefaultJsonParser(String text) {
        this.config = ParserConfig.global;
        this.symbolTable = config.symbolTable;
        this.lexer = new JsonLexer(text);
        // Reads the first token up front, because parse switches on lexer.token without reading
        // one itself.
        lexer.nextToken();
    }

    /**
     * Reads the value at the current token into a JsonObject, JsonArray, String, Number, Boolean
     * or null, and moves on to the token after it.
     */
    public Object parse() {
        Object value;
        switch (lexer.token) {
            case JsonLexer.LBRACE:
                // parseJsonObject and parseJsonArray consume their own closing bracket and the
                // token after it, so they return before the shared nextToken below.
                return parseJsonObject();
            case JsonLexer.LBRACKET:
                return parseJsonArray();
            case JsonLexer.LITERAL_STRING:
                value = lexer.stringVal();
                break;
            case JsonLexer.LITERAL_INT:
            case JsonLexer.LITERAL_FLOAT:
                value = lexer.numberValue();
                break;
            case JsonLexer.TRUE:
                value = Boolean.TRUE;
                break;
            case JsonLexer.FALSE:
                value = Boolean.FALSE;
                break;
            case JsonLexer.NULL:
                value = null;
                break;
            default:
                throw new JsonException("syntax error, unexpected token " + lexer.token);
        }
        lexer.nextToken();
        return value;
    }

    public <T> T parseObject(Type type) {
        // For a JavaBeanDeserializer this calls parse for the current value and casts the result
        // to the deserializer's class.
        return config.getDeserializer(type).deserialze(this, type, null);
    }

    /**
     * Checks that nothing follows the value.
     */
    public void close() {
        // For example "[1] 2" parses the array, but the lexer then sits on LITERAL_INT, so this
        // throws.
        if (lexer.token != JsonLexer.EOF) {
            throw new JsonException("syntax error, text after the value, token " + lexer.token);
        }
    }

    private JsonObject parseJsonObject() {
        JsonObject object = new JsonObject();
        // The lexer is still on the '{' token, and scanSymbol reads the name straight from the
        // text position just after it.
        String key = lexer.scanSymbol(symbolTable);
        // A null name with token RBRACE can only mean "{}".
        if (key == null && lexer.token == JsonLexer.RBRACE) {
            lexer.nextToken();
            return object;
        }
        for (;;) {
            // A null name here means "{," or a trailing comma such as {"a":1,}, because scanSymbol
            // returns null at ',' or '}'.
            if (key == null) {
                throw new JsonException("syntax error, expect a name");
            }
            // accept reads the colon and moves the lexer onto the first token of the value.
            lexer.accept(':');
            // With a duplicate key, put keeps the later value at the first key's position in the
            // LinkedHashMap.
            object.put(key, parse());
            if (lexer.token == JsonLexer.RBRACE) {
                lexer.nextToken();
                return object;
            }
            if (lexer.token != JsonLexer.COMMA) {
                throw new JsonException("syntax error, expect ',' or '}', token " + lexer.token);
            }
            key = lexer.scanSymbol(symbolTable);
        }
    }

    private JsonArray parseJsonArray() {
        JsonArray array = new JsonArray();
        // The current token is the '['; this moves onto the first element or the closing bracket.
        lexer.nextToken();
        // The case "[]".
        if (lexer.token == JsonLexer.RBRACKET) {
            lexer.nextToken();
            return array;
        }
        for (;;) {
            array.add(parse());
            if (lexer.token == JsonLexer.RBRACKET) {
                lexer.nextToken();
                return array;
            }
            if (lexer.token != JsonLexer.COMMA) {
                throw new JsonException("syntax error, expect ',' or ']', token " + lexer.token);
            }
            // After a comma an element is required, so "[1,]" reaches parse on RBRACKET and
            // throws.
            lexer.nextToken();
        }
    }
}
