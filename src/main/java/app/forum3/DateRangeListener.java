/*
 * Callback that receives the start and end Date of a selected range.
 */
package app.forum3;

import java.util.Date;

public interface DateRangeListener {

    void onDateRangeSelected(Date startDate, Date endDate);
}
