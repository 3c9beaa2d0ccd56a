/*
 * TypeToken subclass that keeps the Set<String> type available for JSON deserialization.
 */
package ads2;

import app.reflect.TypeToken;

import java.util.Set;

class StringSetLoader extends TypeToken<Set<String>> {
    final AdSyncManager owner;

    StringSetLoader(AdSyncManager owner) {
        this.owner = owner;
    }
}
