/*
 * Caches interned strings for JSON keys in a fixed-size, direct-mapped table, so repeated keys
 * return the same String instance. Each bucket holds one entry chosen by hash & mask. On a
 * collision with a different string, a fresh copy is returned and the existing entry is kept, so
 * no chain forms. Callers supply the hash, and a hit needs both the hash and the characters to
 * match.
 */
package json.parser;

public class SymbolTable {
    private final int              mask;
    private final Entry[]          entries;

    public SymbolTable(int tableSize) {
        // tableSize should be a power of two: the mask is size minus one, so with 8 the mask is 7
        // and a hash of 13 lands in bucket 5, while other sizes leave some buckets unreachable.
        this.mask = tableSize - 1;
        this.entries = new Entry[tableSize];

        // Two keys are seeded at construction; a lookup hits them only when the caller's hash
        // equals these precomputed values.
        addSymbol("$ref", 0, 4, 1185263);
        addSymbol("@type", 0, 5, 62680954);
    }

    private static String substring(String str, int start, int len) {
        char[] chars = new char[len];
        str.getChars(start, start + len, chars, 0);

        return new String(chars);
    }

    public String addSymbol(String buffer, int offset, int len, int hash) {
        int bucket = hash & mask;

        Entry entry = entries[bucket];

        if (entry != null) {
            boolean match = hash == entry.hash
                    && len == entry.chars.length
                    && buffer.regionMatches(offset, entry.text, 0, len);

            if (match) {
                return entry.text;
            } else {
                return substring(buffer, offset, len);
            }
        }

        String text;
        // When the symbol spans the whole string, the input is reused without copying; this relies
        // on offset being zero.
        if (len == buffer.length()) {
            text = buffer;
        } else {
            text = substring(buffer, offset, len);
        }

        // Interning makes stored symbols the same instances as equal string literals, so callers
        // can compare keys by reference.
        text = text.intern();

        entry = new Entry(text, hash);

        entries[bucket] = entry;

        return entry.text;
    }

    public String addSymbol(char[] buffer, int offset, int len, int hash) {
        int bucket = hash & mask;

        Entry entry = entries[bucket];

        if (entry != null) {
            // Length is checked before the char loop, so the loop never reads past entry.chars.
            boolean match = hash == entry.hash
                    && len == entry.chars.length;

            if (match) {
                for (int i = 0; i < len; ++i) {
                    if (buffer[offset + i] != entry.chars[i]) {
                        match = false;
                        break;
                    }
                }
            }

            if (match) {
                return entry.text;
            } else {
                return new String(buffer, offset, len);
            }
        }

        String text = new String(buffer, offset, len).intern();

        entry = new Entry(text, hash);

        entries[bucket] = entry;

        return entry.text;
    }

    static class Entry {
        final String text;
        final char[] chars;
        final int hash;

        Entry(String text, int hash) {
            this.text = text;
            this.chars = text.toCharArray();
            this.hash = hash;
        }
    }
}
