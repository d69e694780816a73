/*
 * Holds one path's numeric header fields and its coordinates in two independent forms. addPosArray
 * turns x,y pairs into Point objects and appends them to a list, while setPosArray only stores the
 * raw array. Neither method fills the other form, and the count fields are set on their own rather
 * than derived from either.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;

public class SweepPath {

	/**
	 * 当前path的编号
	 */
	private int pathID;
	private int startPos;
	private int pointCounts;
	/**
	 * path中的坐标总数
	 */
	private int totalPoints;
	private int mask;
	/**
	 * Created empty when the object is built and never reassigned, so getPointArrayList always
	 * hands out this same live list.
	 */
	private ArrayList<Point> pointArrayList = new ArrayList<>();

	/**
	 * Each inner array needs at least two entries: index 0 becomes x, index 1 becomes y, and any
	 * extra entries are ignored, so {{3,4},{5,6}} appends Point(3,4) then Point(5,6). The list is
	 * not cleared first, so repeated calls keep adding points.
	 */
	public void addPosArray(int[][] posArray){
		for (int[]array:posArray){
			Point point = new Point();
			point.x=array[0];
			point.y=array[1];
			pointArrayList.add(point);
		}
	}

	/**
	 * x,y表示路径的坐标
	 */
	private int[][] posArray;


	public int getMask() {
		return mask;
	}

	public int getPathID() {
		return pathID;
	}

	public ArrayList<Point> getPointArrayList() {
		return pointArrayList;
	}

	public int getPointCounts() {
		return pointCounts;
	}

	public int[][] getPosArray() {
		return posArray;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public void setPathID(int pathID) {
		this.pathID = pathID;
	}

	public void setPointCounts(int pointCounts) {
		this.pointCounts = pointCounts;
	}

	public void setPosArray(int[][] posArray) {
		this.posArray = posArray;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	@Override
	public String toString() {
		return "SweepPath{" +
				"pathID=" + pathID +
				", startPos=" + startPos +
				", pointCounts=" + pointCounts +
				", totalPoints=" + totalPoints +
				", mask=" + mask +
				", pointArrayList=" + pointArrayList +
				", posArray=" + Arrays.toString(posArray) +
				'}';
	}
}
