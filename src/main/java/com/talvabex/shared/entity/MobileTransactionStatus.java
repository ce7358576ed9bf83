package com.talvabex.shared.entity;

import java.util.Calendar;
import java.util.Date;

/**
 * Numeric transaction states; processType groups them into three display types.
 */
public class MobileTransactionStatus {

    public static final int INIT = 1;           // Transaction intitialized, waiting for system / user input
    public static final int Confirmed = 2;      // Transaction is confirmed and rolled through our system, not finished
    public static final int Canceled = 3;       // System cancelation because of internal error or transaction canceled by user
    public static final int TimeOut = 4;        // User canceled transaction or system cancelation bacause of time barrier or rules
    public static final int SystemCanceled = 5; // System canceled transaction that was in various intermediate step
    public static final int Pending = 6;        // Transaction is confirmed but in async state waiting other processing
    public static final int Active = 7;         // Transaction is confirmed and active / finished successfully
    public static final int TicketDoesntExist = 8; // Ticket could not be found on provider side (cancelation)
    public static final int PermanentlyFailed = 9; // Service provider had permanent error (cancelation)
    public static final int BillingFailed = 10; // Was not able to bill the service provider (cancelation)
    public static final int TemporarilyFailed = 11; // Service error or other temporal error; probably the transaction may be retried
    public static final int TicketParsingFailed = 12; // Peculiar error with particular provider (cancelation)
    public static final int GarageUnknown = 13; // Parking have meaning only in connection with a particular garage so cancelation available
    public static final int InsufficientFunds = 14; // Not enough money available on users personal credit
    public static final int FundsExceeded = 15; // Period for a user is runing out of free service funds or open personal credit

    public enum TranDisplayType {
        FAILED,
        OBSOLETE,
        ACTIVE
    }

    /**
     * Pending, Active and INIT map to ACTIVE. Confirmed maps to ACTIVE only for parking whose
     * check-out is still ahead of the device clock at call time. The result can therefore change
     * between calls, and a check-out equal to now still counts as ACTIVE.
     */
    public static TranDisplayType processType(int status, int typeCode, Date checkInDate, Date checkOutDate) {

        // step 1: determine whether the transaction was failed or canceled
        switch (status) {
            // active
            case MobileTransactionStatus.Pending:
            case MobileTransactionStatus.Active:
            case MobileTransactionStatus.INIT:
                return TranDisplayType.ACTIVE;

            // confirmed: active or obsolete
            case MobileTransactionStatus.Confirmed: {
                // step 2: determine whether the transaction is obsolete or active
                if (typeCode == Transaction.TYPE_PARK && checkOutDate != null) {
                    // Parking is active until the scheduled check-out time
                    if (Calendar.getInstance().getTime().after(checkOutDate)) {
                        return TranDisplayType.OBSOLETE;
                    } else {
                        return TranDisplayType.ACTIVE;
                    }
                }
                // Confirmed non-parking transactions, and parking ones with no check-out date, are
                // OBSOLETE.
                return TranDisplayType.OBSOLETE;
            }

            // canceled or other states
            default:
                // Every code not listed above, including unknown values, is shown as FAILED.
                return TranDisplayType.FAILED;
        }
    }
}
