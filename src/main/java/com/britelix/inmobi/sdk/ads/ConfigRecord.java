/*
 * Mutable record of five public fields, a long timestamp and four strings, each tagged with
 * FieldName.
 */
package com.britelix.inmobi.sdk.ads;

import mapping.FieldName;

public class ConfigRecord {
    @FieldName("")
    public String name;

    @FieldName("")
    public String value;

    @FieldName("")
    public long timestamp;

    @FieldName("")
    public String description;

    @FieldName("")
    public String type;
}
