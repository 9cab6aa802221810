package com.weldanor.client.app.view;

import android.graphics.PointF;

/**
 * A point of a graph and the colour it is drawn in.
 */
public class Circle {

	private final PointF point;

	private final int pointColor;

	public Circle(PointF point, int pointColor) {
		this.point = point;
		this.pointColor = pointColor;
	}

	public PointF getPoint() {
		return point;
	}

	public int getPointColor() {
		return pointColor;
	}

}
