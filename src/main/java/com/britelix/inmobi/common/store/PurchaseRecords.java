package com.britelix.inmobi.common.store;

/** What a handled purchase is filed under: the payload set by StoreFacade.setLogTag and its product. */
class PurchaseRecords {
    static class PurchaseData {
        String payload;
        String sku;
    }

    static class PurchaseInfo {
        String payload;
        String productId;
    }
}
