/*
 * Checks that with its list unreadable, PublicSuffixDatabase throws IllegalStateException on each
 * lookup instead of blocking, and rejects a null host.
 */
package app.publicsuffix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PublicSuffixDatabaseTest {

    /** The data file's path is a hidden string: the list can't be read, and every lookup fails without hanging. */
    @Test
    public void lookupFailsWhenTheListIsMissing() throws Exception {
        PublicSuffixDatabase db = PublicSuffixDatabase.getInstance();
        // Run twice, to show the second lookup fails too. supplyAsync with a 10-second get turns a
        // hang into a timeout failure.
        for (int i = 0; i < 2; i++) {
            CompletableFuture<String> lookup = CompletableFuture.supplyAsync(() -> {
                try {
                    db.getEffectiveTldPlusOne("www.example.com");
                    return "found";
                } catch (IllegalStateException e) {
                    return "no list";
                }
            });
            assertEquals("no list", lookup.get(10, TimeUnit.SECONDS));
        }
        try {
            // A null host throws NullPointerException.
            db.getEffectiveTldPlusOne(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
