package com.britelix.inmobi.sdk.ads;

import java.util.List;

/** Formats a list of records as the JSON array handed to the game. */
public class RecordFormatter {
    private static final RecordFormatter instance = new RecordFormatter();

    public static RecordFormatter getInstance() {
        return instance;
    }

    public String format(List<?> records) {
        return JsonHelper.getInstance().toJson(records);
    }
}
