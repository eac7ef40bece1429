/*
 * Orders reminders by minutes since midnight; for example, 7:30 is 450 and sorts before 8:05 at
 * 485. Equal times compare as 0, and Collections.sort is stable, so such reminders keep their
 * order.
 */
package com.telmeto.sevenMinutes.obj;

import java.util.Comparator;

class TimeComparator implements Comparator {

    @Override
    public int compare(Object reminder1, Object reminder2) {
        return compareTime((Reminder) reminder1, (Reminder) reminder2);
    }

    public int compareTime(Reminder reminder1, Reminder reminder2) {
        Integer minutes1 = reminder1.getHour() * 60 + reminder1.getMinute();
        Integer minutes2 = reminder2.getHour() * 60 + reminder2.getMinute();
        return minutes1.compareTo(minutes2);
    }

}
