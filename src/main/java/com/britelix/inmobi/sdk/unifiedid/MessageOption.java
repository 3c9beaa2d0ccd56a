package com.britelix.inmobi.sdk.unifiedid;

/**
 * Field option of a message schema: ga optional, ha required, ia repeated.
 */
public enum MessageOption {
    ga("optional"),
    ha("required"),
    ia("repeated");

    private final String label;

    MessageOption(String label) {
        this.label = label;
    }

    /** The option named by the schema's option string. */
    public static MessageOption of(String label) {
        for (MessageOption option : values()) {
            if (option.label.equals(label)) {
                return option;
            }
        }
        throw new IllegalArgumentException(label);
    }
}
