/*
 * A Path subclass that also records points as Circle entries, each keeping a position and a color.
 * getCircles hands out the live list, not a copy.
 */
package com.weldanor.client.app.view;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.LinkedList;

public class PathGetCircles extends Path {

	private LinkedList<Circle> circles = new LinkedList<Circle>();

	public void addPoint(float x, float y, float radius, Direction dir, int color) {
		circles.add(new Circle(new PointF(x, y), color));
	}

	public LinkedList<Circle> getCircles() {
		return this.circles;
	}

}
