package com.telmeto.sevenMinutes.obj;

import java.util.Comparator;

class TimeComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareTime((Reminder) obj1, (Reminder) obj2);
    }

    /**
     * Compares minutes since midnight, so 7:30 becomes 450 and sorts before 18:00, which becomes
     * 1080.
     */
    public int compareTime(Reminder obj1, Reminder obj2) {
        Integer x1 = obj1.getHour() * 60 + obj1.getMinute();
        Integer x2 = obj2.getHour() * 60 + obj2.getMinute();
        return x1.compareTo(x2);
    }

}
