package com.bralatix.sweeprobot.l9korean.JavaBean;

import java.util.ArrayList;

/**
 * The robot's appointment list (21002 reply): every appointment plus the time zone it was saved
 * with, as a name and as an offset in seconds.
 */
public class SweepAppointmentList {

    private String timeZone;
    /**
     * The offset comes as text, as received; parse it before doing any arithmetic with it.
     */
    private String timeZoneSec;
    /**
     * Nothing here sets a default, so this stays null unless the reply fills it.
     */
    private ArrayList<SweepAppointment> value;

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneSec() {
        return timeZoneSec;
    }

    public ArrayList<SweepAppointment> getValue() {
        return value;
    }
}
