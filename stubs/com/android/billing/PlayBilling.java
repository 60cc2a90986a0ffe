/*
 * Stand-in for the app store's billing service, which is not rebuilt here: it always answers
 * unpaid. Only a test's own call to setPaidForTest may change that.
 */
package com.android.billing;

public final class PlayBilling {
    private static boolean paid;

    private PlayBilling() {
    }

    public static boolean isSubscribed() {
        return paid;
    }

    /** Asks the store to buy the subscription and answers whether it is paid. */
    public static boolean buySubscription() {
        return paid;
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}
