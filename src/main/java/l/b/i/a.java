/*
 * Declares three methods: one taking a String map, one returning one, and clear.
 */
package l.b.i;

import java.util.Map;

public interface a {
    void a(Map<String, String> values);
    Map<String, String> b();
    void clear();
}
