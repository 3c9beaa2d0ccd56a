/*
 * Checks that TypeToken captures a generic type usable by Gson, and that a raw subclass is
 * rejected.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import java.util.Set;

import org.junit.Test;

public class TypeTokenTest {

    @Test
    public void capturesTheGenericTypeForGson() {
        // The anonymous subclass is how the Set<String> argument gets captured.
        TypeToken<Set<String>> token = new TypeToken<Set<String>>() {};
        assertEquals(Set.class, token.getRawType());
        assertEquals(TypeToken.parameterized(Set.class, String.class), token);
        // Gson builds a Set, so the duplicate "a" collapses and two elements remain.
        Set<String> set = new Gson().fromJson("[\"a\",\"a\",\"b\"]", token.getType());
        assertEquals(2, set.size());
    }

    @SuppressWarnings("rawtypes")
    @Test
    public void aTokenWithoutTypeArgumentIsRefused() {
        try {
            // A raw anonymous subclass carries no type argument, and the constructor throws.
            new TypeToken() {};
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
