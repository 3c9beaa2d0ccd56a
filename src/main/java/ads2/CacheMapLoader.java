/*
 * Captures the type HashMap<String, StoreRequest.StoreItem> in a TypeToken subclass so JSON
 * parsing can see it despite erasure.
 */
package ads2;

import app.reflect.TypeToken;
import requests.StoreRequest;

import java.util.HashMap;

class CacheMapLoader extends TypeToken<HashMap<String, StoreRequest.StoreItem>> {
    final AdSyncManager owner;

    CacheMapLoader(AdSyncManager owner) {
        this.owner = owner;
    }
}
