/*
 * Groups fault status by subsystem as int arrays for motors, sensors, the cleaning module,
 * charging and communication, and each array holds code values whose meanings the inline notes
 * give for the first four. Setters keep the given arrays and getters return them without copying,
 * so any array may be null or shared with the caller.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class FaultCode {

    private int[] motorState;        //1：左轮状态，2：对边轮状态
    private int[] sensorState;      //0：发出信号，1：无信号
    private int[] cleanModuleState; //1：毛刷卡住了，2：对边轮悬空
    private int[] chargeState;      //1：找不到base，2：放入极板3：无法进行充电6：找base失败
    /**
     * No code meanings are noted for this array.
     */
    private int[] conmunicationState;

    public int[] getChargeState() {
        return chargeState;
    }

    public int[] getCleanModuleState() {
        return cleanModuleState;
    }

    public int[] getConmunicationState() {
        return conmunicationState;
    }

    public int[] getMotorState() {
        return motorState;
    }

    public int[] getSensorState() {
        return sensorState;
    }

    public void setChargeState(int[] chargeState) {
        this.chargeState = chargeState;
    }

    public void setCleanModuleState(int[] cleanModuleState) {
        this.cleanModuleState = cleanModuleState;
    }

    public void setConmunicationState(int[] conmunicationState) {
        this.conmunicationState = conmunicationState;
    }

    public void setMotorState(int[] motorState) {
        this.motorState = motorState;
    }

    public void setSensorState(int[] sensorState) {
        this.sensorState = sensorState;
    }
}
