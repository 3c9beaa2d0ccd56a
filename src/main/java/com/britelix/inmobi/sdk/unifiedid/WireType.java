package com.britelix.inmobi.sdk.unifiedid;

/**
 * Field types of a message schema with their protobuf wire types: ga unsigned varint,
 * ia/ja zigzag varint, pa double, qa string, ra nested message, sa float.
 */
public enum WireType {
    ga("uInt32", 0),
    ia("int32", 0),
    ja("sInt32", 0),
    pa("double", 1),
    qa("string", 2),
    ra("message", 2),
    sa("float", 5);

    private final String typeName;
    private final int wireType;

    WireType(String typeName, int wireType) {
        this.typeName = typeName;
        this.wireType = wireType;
    }

    /** The type of that name; any other name is a nested message type. */
    public static WireType of(String name) {
        for (WireType type : values()) {
            if (type.typeName.equals(name)) {
                return type;
            }
        }
        return ra;
    }

    /** The protobuf wire type number. */
    public int getWireType() {
        return wireType;
    }
}
