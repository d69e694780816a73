/*
 * Models one cleaning appointment: start and end times in epoch seconds, active and unlock flags,
 * an optional list of day numbers, tag ids and sweep areas. It is Parcelable so it can travel
 * between Android components, and the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. checkOnceTime shifts a one-time entry's times by zone, and
 * getPeriodString builds a localized day summary from period.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import java.util.ArrayList;

public class SweepAppointment implements Parcelable {
    /**
     * Android finds this field by name when unparceling, so it must stay public static final and
     * be named CREATOR; it delegates to the protected Parcel constructor.
     */
    public static final Creator<SweepAppointment> CREATOR = new Creator<SweepAppointment>() {
        @Override
        public SweepAppointment createFromParcel(Parcel in) {
            return new SweepAppointment(in);
        }

        @Override
        public SweepAppointment[] newArray(int size) {
            return new SweepAppointment[size];
        }
    };
    private int startTime;
    private int endTime;
    private boolean active;
    private boolean unlock;
    /**
     * Day numbers 0 to 6 as laid out above getPeriodString; null or empty marks a one-time
     * appointment, which checkOnceTime and getPeriodString both test for.
     */
    private ArrayList<Integer> period;
    private ArrayList<String> tagIds;
    private ArrayList<SweepArea> sweepAreaArrayList;

    public SweepAppointment() {
    }

    /**
     * A marker byte of 1 means a period list follows, otherwise period stays null, so a null list
     * and an empty list both survive a round trip as they were.
     */
    protected SweepAppointment(Parcel in) {
        startTime = in.readInt();
        endTime = in.readInt();
        active = in.readByte() != 0;
        unlock = in.readByte() != 0;
        if (in.readByte() == 1) {
            period = new ArrayList<>();
            in.readList(period, Integer.class.getClassLoader());
        } else {
            period = null;
        }
        // tagIds and sweep areas rely on Parcel's own null handling for string and typed lists
        // instead of a marker byte.
        tagIds = in.createStringArrayList();
        sweepAreaArrayList = in.createTypedArrayList(SweepArea.CREATOR);
    }

    /**
     * 检查是不是一次性预约任务,如果是,根据时差对时间进行调整
     */
    public void checkOnceTime(String zone) {
        // Recurring entries return untouched. Now is whole epoch seconds, taken by dividing
        // milliseconds by 1000 and truncating, e.g. 1234567 ms gives 1234.
        if (period == null || period.size() == 0) {//预约类型为单次
            double t = System.currentTimeMillis();
            t = t / 1000;
            int now = (int) t;
            // An active entry is judged by startTime alone, and only startTime is shifted; the
            // past check must run before adjustTime changes the value it compares.
            if (active) {//转化单次的startTime,准备下发
                if (startTime < now) {
                    unlock = false;
                }
                startTime = (int) TimeUtil.adjustTime(startTime, zone);
            } else {//转化单次的start和end,准备下发
                // An inactive entry is judged by endTime instead, and both times are shifted; call
                // this once per entry, as each call shifts the times again.
                if (endTime < now) {
                    unlock = false;
                }
                startTime = (int) TimeUtil.adjustTime(startTime, zone);
                endTime = (int) TimeUtil.adjustTime(endTime, zone);
            }

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEndTime() {
        return endTime;
    }

    public ArrayList<Integer> getPeriod() {
        return period;
    }

    //按1（周一）、2、3、4、5、6（周末）、0或（周日）显示
    public String getPeriodString(Context context) {
        // Null or empty period gives the one-time label. Otherwise the branches are tried in order
        // (all seven days, Monday to Friday, both weekend days, then a plain list), each label is
        // followed by '、', and duplicate day numbers are listed twice.
        if (period == null || period.size() == 0) {
            return context.getResources().getText(R.string.appointment_sweep_period_onetime).toString();
        } else {
            StringBuilder builder = new StringBuilder();
            // All seven days collapse into the single everyday label, and no single days are
            // appended.
            if (period.contains(1) && period.contains(2) && period.contains(3) && period.contains(4) && period.contains(5) && period.contains(0) && period.contains(6)) {//7天
                builder.append(context.getResources().getText(R.string.appointment_sweep_period_everyday)).append("、");
            } else if (period.contains(1) && period.contains(2) && period.contains(3) && period.contains(4) && period.contains(5)) {//周一到周五
                builder.append(context.getResources().getText(R.string.appointment_sweep_period_weekday)).append("、");
                for (int i : period) {
                    switch (i) {
                        case 0:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_0)).append("、");
                            break;
                        case 6:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_6)).append("、");
                            break;
                    }
                }
            } else if (period.contains(0) && period.contains(6)) {//周六和周日
                for (int i : period) {
                    switch (i) {
                        case 1:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_1)).append("、");
                            break;
                        case 2:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_2)).append("、");
                            break;
                        case 3:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_3)).append("、");
                            break;
                        case 4:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_4)).append("、");
                            break;
                        case 5:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_5)).append("、");
                            break;
                    }
                }
                builder.append(context.getResources().getText(R.string.appointment_sweep_period_weekend)).append("、");
            } else {
                // Period is not sorted, so labels follow its order, and 0 is skipped here and
                // added after the loop; e.g. [0,2,1] gives day labels 2, 1, then 0.
                for (int i : period) {
                    switch (i) {
                        case 1:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_1)).append("、");
                            break;
                        case 2:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_2)).append("、");
                            break;
                        case 3:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_3)).append("、");
                            break;
                        case 4:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_4)).append("、");
                            break;
                        case 5:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_5)).append("、");
                            break;
                        case 6:
                            builder.append(context.getResources().getText(R.string.appointment_sweep_period_6)).append("、");
                            break;
                    }
                }
                //周日总是排在最后
                if (period.contains(0)) {
                    builder.append(context.getResources().getText(R.string.appointment_sweep_period_0)).append("、");
                }
            }
            // Removes the one separator character left after the last label.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
    }

    public int getStartTime() {
        return startTime;
    }

    public ArrayList<SweepArea> getSweepAreaArrayList() {
        return sweepAreaArrayList;
    }

    public ArrayList<String> getTagIds() {
        return tagIds;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPeriod(ArrayList<Integer> period) {
        this.period = period;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setSweepAreaArrayList(ArrayList<SweepArea> sweepAreaArrayList) {
        this.sweepAreaArrayList = sweepAreaArrayList;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    @Override
    public String toString() {
        return "SweepAppointment{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", active=" + active +
                ", unlock=" + unlock +
                ", period=" + period +
                ", tagIds=" + tagIds +
                ", sweepAreaArrayList=" + sweepAreaArrayList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; a new field has to be
        // added at the same position in both.
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (unlock ? 1 : 0));
        // Marker byte 0 for null and 1 before the list, so the reader can restore null rather than
        // an empty list.
        if (period == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(period);
        }
        dest.writeStringList(tagIds);
        dest.writeTypedList(sweepAreaArrayList);
    }

}
