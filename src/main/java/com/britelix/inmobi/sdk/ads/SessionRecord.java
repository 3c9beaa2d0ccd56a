/*
 * Mutable record of six public fields, one long and five strings, each tagged with FieldName.
 */
package com.britelix.inmobi.sdk.ads;

import mapping.FieldName;

public class SessionRecord {
    @FieldName("")
    public long expiry;

    @FieldName("")
    public String token;

    @FieldName("")
    public String url;

    @FieldName("")
    public String label;

    @FieldName("")
    public String key;

    @FieldName("")
    public String mimeType;
}
